/*
 * Robolectric tests of the status check the home screen makes on launch. Each test edits the
 * status JSON from AppTestSupport.status() before calling launch(), then waits for the dialog and
 * tells its kind by which buttons it has. A maintenance message wins over a forced update, a
 * forced update offers only update, and an optional update can be closed while the home screen
 * keeps working.
 */
package jp.co.melvabex.glay;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.melvabex.glay.top.TopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app-status gate of the home screen, with the server answering each case from its data. */
@RunWith(RobolectricTestRunner.class)
public class StatusGateTest {

    /**
     * The status the server answers with; edits made before launch decide the dialog.
     */
    private JsonObject status;

    @Before
    public void setUp() throws Exception {
        status = AppTestSupport.status();
    }

    /**
     * Sets the latest version to "9.0", above the app's own version, with the update message;
     * forced is 1 for a required update and 0 for an optional one.
     */
    private void newerVersion(String message, int forced) {
        JsonObject latest = new JsonObject();
        latest.addProperty("version", "9.0");
        status.add("latest", latest);
        JsonObject updated = new JsonObject();
        updated.addProperty("message", message);
        updated.addProperty("forced", forced);
        status.add("updated", updated);
    }

    private Dialog statusDialog(String message) {
        // Waits for a dialog that is actually showing, then checks its message text.
        AppTestSupport.waitUntil("the status dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString());
        return dialog;
    }

    @Test
    public void maintenanceMessageShowsTheMaintenanceDialog() {
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("message", "Down for maintenance");
        status.add("maintenance", maintenance);
        // A forced update is also present, so the test shows maintenance taking precedence.
        newerVersion("Please update", 1);
        AppTestSupport.launch();

        Dialog dialog = statusDialog("Down for maintenance");
        assertNotNull(dialog.findViewById(R.id.btnClose));
        // A close button without an update button marks the maintenance dialog.
        assertNull(dialog.findViewById(R.id.btnUpdate));
    }

    @Test
    public void newerForcedVersionShowsTheForcedUpdateDialog() {
        newerVersion("You must update", 1);
        AppTestSupport.launch();

        Dialog dialog = statusDialog("You must update");
        assertNotNull(dialog.findViewById(R.id.btnUpdate));
        // A forced update gives no way to close and keep going.
        assertNull(dialog.findViewById(R.id.btnClose));
    }

    @Test
    public void newerOptionalVersionShowsADialogWhoseCloseLetsTheHomeScreenGoOn() {
        newerVersion("A new version is out", 0);
        TopActivity top = AppTestSupport.launch();

        Dialog dialog = statusDialog("A new version is out");
        // Closing the optional dialog dismisses it and leaves the home screen open.
        AppTestSupport.click(dialog.findViewById(R.id.btnClose));
        assertFalse(dialog.isShowing());
        assertFalse(top.isFinishing());
        AppTestSupport.click(((android.view.ViewGroup) top.findViewById(R.id.menuList)).getChildAt(0));
        // The first entry still starts a screen, so the home screen is usable after closing.
        assertNotNull(shadowOf(top).getNextStartedActivity());
    }
}
