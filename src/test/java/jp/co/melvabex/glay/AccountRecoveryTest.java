/*
 * Drives the password reminder and the restore-code screens under Robolectric against the
 * StubServer, then checks both what the screen shows and what the server's store recorded. Every
 * test starts from a store reset to the seed and a signed-out App, so mails, codes and sessions
 * never carry over between tests. Screens are reached as the app reaches them: a click starts an
 * activity, and AppTestSupport.next builds that activity from the started intent. Server answers
 * arrive on the main looper, so each submit is followed by a waitUntil that idles the looper until
 * a visible result appears.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.restorecode.issue.AboutIssueRestoreCodeActivity;
import jp.co.melvabex.glay.restorecode.issue.IssueRestoreCodeActivity;
import jp.co.melvabex.glay.restorecode.restore.RestoreCodeActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.PasswordReminderActivity;
import jp.co.melvabex.glay.view.activity.PasswordReminderCompleteActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password reminder, and restore codes: issuing one and restoring an account with one. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

    /**
     * The running StubServer, kept so that tests can read the mails, users and restore codes it
     * stored.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // server() starts the StubServer on the first call and resets its store to the seed on
        // later calls, so each test sees the seed's data only.
        server = AppTestSupport.server();
        // Drops any session a previous test left in the App, so every test begins signed out.
        App.getApplication().clearSession();
    }

    /**
     * Types the address, submits it and returns only once the server has answered: on success the
     * screen finishes, and on failure its error text shows. If neither happens, waitUntil fails
     * the test after its 10 s limit.
     */
    private static void remind(PasswordReminderActivity reminder, String email) {
        ((TextView) reminder.findViewById(R.id.editEmail)).setText(email);
        AppTestSupport.click(reminder.findViewById(R.id.btnSubmit));
        AppTestSupport.waitUntil("the reminder answer", () -> reminder.isFinishing()
                || reminder.findViewById(R.id.tvErrorMessage).isShown());
    }

    @Test
    public void reminderWithEmailAndBirthdaySendsTheMailAndShowsTheCompletion() {
        // Starts from the login screen, so the forgot-password link's navigation is covered as
        // well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.click(login.findViewById(R.id.txtForgotPassword));
        PasswordReminderActivity reminder = AppTestSupport.next(PasswordReminderActivity.class);
        AppTestSupport.click(reminder.findViewById(R.id.txtDateOfBirth));
        // The date field opens a DatePickerDialog; DatePicker months are zero-based, so 2 is
        // March.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 7);
        AppTestSupport.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        remind(reminder, "member@example.com");

        // next fails unless the completion screen is the activity that was started last.
        AppTestSupport.next(PasswordReminderCompleteActivity.class);
        JsonArray mails = server.store.array("mails");
        assertEquals(1, mails.size());
        // Exactly one mail was stored, addressed to the typed e-mail.
        assertEquals("member@example.com", mails.get(0).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void reminderShowsTheServersMessagesForAnUnknownEmailAndInvalidInput() {
        PasswordReminderActivity reminder = Robolectric.buildActivity(PasswordReminderActivity.class).setup().get();
        TextView error = reminder.findViewById(R.id.tvErrorMessage);
        remind(reminder, "nobody@example.com");
        // The actual text is passed as the assertion message, so a failure shows what the server
        // said.
        assertTrue(error.getText().toString(), error.getText().toString().startsWith("No account matches this e-mail address"));
        // The same screen and error view are reused, so the second answer replaces the first
        // message.
        remind(reminder, "not-an-address");
        assertTrue(error.getText().toString(), error.getText().toString().startsWith("Enter a valid e-mail address."));
        // Neither failure may store a mail.
        assertEquals(0, server.store.array("mails").size());
    }

    @Test
    public void restoreCodeFromTheLoginSelectorSignsInAsItsUser() {
        LoginSelectorActivity selector = Robolectric.buildActivity(LoginSelectorActivity.class).setup().get();
        AppTestSupport.click(selector.findViewById(R.id.btnLoginSelectorRestoreCode));
        // AppTestSupport.restore splits the code at its hyphens into the four input fields.
        RestoreCodeActivity screen = AppTestSupport.restore(AppTestSupport.next(RestoreCodeActivity.class), "ABCD-EFGH-JKLM-NPQR");

        assertTrue(screen.findViewById(R.id.txtCompleted).isShown());
        // The session the app now holds belongs, in the server's store, to the user with this hash
        // id, so the code signed in as its own user.
        assertEquals("h0000004", server.store.userForSession(App.getSessionId()).get("hash_id").getAsString());
        // Reads the stored preferences back, so the persisted session must equal the in-memory
        // one.
        ResumeDataStorage preference = new ResumeDataStorage(screen);
        assertEquals(App.getSessionId(), preference.getSessionId());
        assertEquals("h0000004", preference.getHashId());
        assertEquals("10004", App.getHubsynchId());
        AppTestSupport.click(screen.findViewById(R.id.txtClose));
        // Closing the completed screen hands RESULT_OK back to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void invalidAndExpiredRestoreCodesShowTheirMessages() {
        RestoreCodeActivity screen = Robolectric.buildActivity(RestoreCodeActivity.class).setup().get();
        // This code is expected to be rejected as invalid.
        AppTestSupport.restore(screen, "AAAA-BBBB-CCCC-DDDD");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The restore code is invalid.", message.getText().toString());
        // Dismissing is needed: restore waits for any showing AlertDialog, so the old alert would
        // end the second wait at once and its message would be read again.
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.restore(screen, "WXYZ-2345-6789-ABCD");
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The restore code has expired. Please issue a new one.", message.getText().toString());
        // Neither failed code may leave a session behind.
        assertNull(App.getSessionId());
    }

    @Test
    public void issuedRestoreCodeIsShownAndCopiedFromItsMenu() {
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_restore_code));
        AboutIssueRestoreCodeActivity about = AppTestSupport.next(AboutIssueRestoreCodeActivity.class);
        AppTestSupport.click(about.findViewById(R.id.btnIssueRestoreCode));
        IssueRestoreCodeActivity issue = AppTestSupport.next(IssueRestoreCodeActivity.class);
        TextView code = issue.findViewById(R.id.txtRestoreCode);
        // The code arrives asynchronously, so the view stays hidden until the server answers.
        AppTestSupport.waitUntil("the restore code", code::isShown);

        // The displayed code must exist in the store's restore_codes, issued for user id 1.
        JsonObject issued = server.store.find("restore_codes", "code", code.getText().toString());
        assertEquals(1, issued.get("user_id").getAsInt());
        // Opening the code's context menu is expected to copy the code to the clipboard without
        // any further choice.
        issue.openContextMenu(code);
        ClipboardManager clipboard = (ClipboardManager) issue.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void issuingWithAnEndedSessionShowsTheSessionDialogNoCodeAndSignsOut() {
        AppTestSupport.logIn("member@example.com", "member1234");
        // Ending the session only on the server leaves the app holding a session the server now
        // refuses.
        server.store.endSession(App.getSessionId());
        AppTestSupport.click(AppTestSupport.entry(AppTestSupport.launch(), R.string.menu_restore_code));
        AppTestSupport.click(AppTestSupport.next(AboutIssueRestoreCodeActivity.class).findViewById(R.id.btnIssueRestoreCode));
        IssueRestoreCodeActivity issue = AppTestSupport.next(IssueRestoreCodeActivity.class);
        // The issue request is answered with a session error, which the app shows as an
        // AlertDialog.
        AppTestSupport.waitUntil("the session dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(issue.getString(R.string.session_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The status line must not claim a code was issued.
        assertNotEquals(issue.getString(R.string.label_restore_code_issued), AppTestSupport.text(issue.getWindow().getDecorView(), R.id.txtRestoreStatusMessage));
        assertNull(App.getSessionId());
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's OK closes the issue screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
    }
}
