/*
 * Tests the stamp rally and geo areas by calling the loco SDK's listener directly, as the SDK
 * would when it sees a beacon or enters a region, then following what the app does. A sighting
 * starts BeaconIntentService, which sight() builds and runs by hand; the service talks to the
 * StubServer, then posts a notification and a found dialog whose OK opens the stamp card. Dialogs
 * are found by a view they contain, since several may have been shown. Tests change the seeded
 * store, such as stamp rows and sessions, to reach the completed-card, signed-out and
 * already-found cases.
 */
package jp.co.melvabex.glay;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.melvabex.glay.beacon.BeaconActivity;
import jp.co.melvabex.glay.beacon.StampImageActivity;
import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.service.BeaconIntentService;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.galsanor.loco.BCLBeacon;
import jp.galsanor.loco.BCLInitState;
import jp.galsanor.loco.BCLManager;
import jp.galsanor.loco.BCLRegion;
import stubserver.StubServer;

import static jp.co.melvabex.glay.AppTestSupport.click;
import static jp.co.melvabex.glay.AppTestSupport.launch;
import static jp.co.melvabex.glay.AppTestSupport.next;
import static jp.co.melvabex.glay.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stamp rally and the geo areas, from the loco SDK's listener calls (the SDK itself stays
 * behind its licence, which the licence stand-in refuses); then the SDK's start, the found-once
 * rule and the server's answers to a sighting.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {

    /**
     * UUID set on every beacon that sight() reports.
     */
    private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    /**
     * The running StubServer, whose store the tests edit and read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        // Points image and media URLs at the StubServer's media path; the area test expects the
        // stream path to be built from it.
        System.setProperty(APIConfig.IMAGES_URL_PROPERTY, server.getBaseUrl() + "media");
        App.getApplication().clearSession();
    }

    /** Logs in; the login screen then leaves, as it does in the app. */
    private static void logIn() {
        // The controller is kept so the login screen can be destroyed after signing in, as it
        // leaves in the app.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestSupport.logIn(login.get(), "member@example.com", "member1234");
        login.pause().stop().destroy();
    }

    /** The SDK reports the seeded beacon with this minor; the beacon service handles the sighting. */
    private static void sight(int minor) throws Exception {
        // The beacon's id and module id follow the minor: minor 3 gives "b3" and "m3".
        ArrayList<BCLBeacon> beacons = new ArrayList<>();
        beacons.add(new BCLBeacon(new JSONObject().put("id", "b" + minor).put("name", "stamp " + minor).put("uuid", UUID)
                .put("major", 100).put("minor", minor).put("local_name", "stamp").put("module_id", "m" + minor)));
        App.getBeaconManager().getListener().onBeaconDetected(beacons);
        // The listener call starts BeaconIntentService; Robolectric only records that start, so
        // the service is built from the recorded intent and run here.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        BeaconIntentService service = Robolectric.buildService(BeaconIntentService.class, start).create().startCommand(0, 1).get();
        // The sighting counts as handled only once the service has stopped itself.
        waitUntil("the sighting handled", () -> shadowOf(service).isStoppedBySelf());
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The dialog on screen that holds the view, once there is one. */
    private static Dialog dialogWith(int id) {
        // Waits until such a dialog is showing, then looks it up again to return it.
        waitUntil("a dialog", () -> shown(id) != null);
        return shown(id);
    }

    private static Dialog shown(int id) {
        // getShownDialogs also lists dialogs that were dismissed, so only those still showing are
        // considered; the first one holding the view wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The message dialog on screen that says the text, once there is one. */
    private static Dialog dialogSaying(String text) {
        // Matches on the exact message text, so a different alert that is also showing does not
        // end the wait.
        waitUntil("a dialog saying " + text, () -> shown(android.R.id.message) != null
                && text.equals(((TextView) shown(android.R.id.message).findViewById(android.R.id.message)).getText().toString()));
        return shown(android.R.id.message);
    }

    /** The found dialog, and its OK. */
    private static void confirmFound() {
        // Waits for the found dialog, then presses its OK, which is expected to open the card.
        click(dialogWith(R.id.btnDialogOk).findViewById(R.id.btnDialogOk));
    }

    private static View cell(BeaconActivity card, int index) {
        RecyclerView grid = card.findViewById(R.id.rcv_Beacon);
        waitUntil("the stamps", () -> grid.getVisibility() == View.VISIBLE);
        // Lets the grid lay out its cells; findViewHolderForAdapterPosition returns null for a
        // position that has no laid-out holder.
        AppTestSupport.layOut();
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    @Test
    public void sightingAnnouncesTheStampAndOpensTheCard() throws Exception {
        logIn();
        TopActivity top = launch();
        sight(3);
        // The sighting posts exactly one notification, with the stamp text.
        assertEquals(1, notifications().size());
        assertEquals(top.getString(R.string.stamp_text), shadowOf(notifications().get(0)).getContentText());
        confirmFound();
        BeaconActivity card = next(BeaconActivity.class);
        assertEquals(View.VISIBLE, cell(card, 0).findViewById(R.id.beacon_imgV).getVisibility());
        assertEquals(View.VISIBLE, cell(card, 2).findViewById(R.id.beacon_white_backGround).getVisibility());
        // The cell at index 3 shows the text 4.
        assertEquals("4", ((TextView) cell(card, 3).findViewById(R.id.beacon_txt)).getText().toString());
    }

    @Test
    public void aCompletedCardIsUsedOnceAndItsImageSaves() throws Exception {
        JsonArray stamps = server.store.array("beacon_users");
        // The second seeded stamp row gets status 10, and the loop adds five copies of the first
        // row, for beacons 3 to 7, so that sighting beacon 8 is expected to complete the card.
        stamps.get(1).getAsJsonObject().addProperty("status", 10);
        for (int beacon = 3; beacon <= 7; beacon++) {
            JsonObject stamp = stamps.get(0).getAsJsonObject().deepCopy();
            stamp.addProperty("id", beacon);
            stamp.addProperty("beacon_id", beacon);
            stamps.add(stamp);
        }
        logIn();
        launch();
        sight(8);
        confirmFound();
        BeaconActivity card = next(BeaconActivity.class);
        View useCard = card.findViewById(R.id.btnUseCard);
        View used = card.findViewById(R.id.btnUsed);
        // Tapping the cell at index 8 is expected to load the completed card and show its use
        // button.
        click(cell(card, 8).findViewById(R.id.beacon_txt));
        waitUntil("the card completed", () -> useCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, used.getVisibility());
        click(useCard);
        assertEquals(View.VISIBLE, used.getVisibility());
        assertEquals(View.GONE, useCard.getVisibility());

        // A fresh card screen reloads from the server, so the used state must have been stored
        // there.
        BeaconActivity again = Robolectric.buildActivity(BeaconActivity.class).setup().get();
        cell(again, 8);
        assertEquals(View.GONE, again.findViewById(R.id.btnUseCard).getVisibility());
        click(again.findViewById(R.id.btnUsed));
        StampImageActivity stampImage = next(StampImageActivity.class);
        ImageView image = stampImage.findViewById(R.id.imgV_Stamp);
        waitUntil("the stamp image", () -> image.getDrawable() != null);

        // Without the storage permission the download would not write; with it, one file must land
        // in Pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(stampImage.findViewById(R.id.btnDownload));
        dialogSaying(stampImage.getString(R.string.download_completed));
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void enteringAnAreaNotifiesAndTheTapPlaysItsMedia() throws Exception {
        logIn();
        TopActivity top = launch();
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent(top, TopActivity.class);
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        shadowOf(appTask).setTaskInfo(task);
        // The ActivityManager now reports one app task whose base intent is TopActivity; the
        // notification tap below is expected to bring TopActivity back and start the player from
        // it.
        shadowOf(top.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(appTask));

        App.getBeaconManager().getListener().onRegionIn(new BCLRegion(new JSONObject("{id: '1', type: 'Geofence', "
                + "name: 'Hall A', latitude: 35.68, longitude: 139.76, radius: 200, in: [], out: []}")));
        waitUntil("the area's notification", () -> notifications().size() == 1);
        assertEquals("Hall A", shadowOf(notifications().get(0)).getContentText());
        // Sending the notification's PendingIntent plays the tap.
        notifications().get(0).contentIntent.send();
        next(TopActivity.class);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra(MediaPlayerActivity.EXTRA_IS_FROM_GEO, false));
        assertEquals("Area song", player.getStringExtra("SONG_TITLE"));
        // The player receives the area's stream path under the media URL set in setUp.
        assertEquals(server.getBaseUrl() + "media/area1.m3u8", player.getStringExtra(MediaPlayerActivity.EXTRA_STREAM_PATH_GEO));
    }

    @Test
    public void theSdkStaysUninitializedBehindItsLicence() {
        BCLManager loco = App.getBeaconManager();
        // At the app's start Bluetooth is off: nothing is asked of the licence server.
        assertEquals(BCLInitState.UNINITIALIZE, loco.getState());
        // Even with Bluetooth on and the app's key, the SDK stays uninitialized.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        loco.initWithApiKey(APIConfig.getLocoApiKey(), true);
        assertEquals(BCLInitState.UNINITIALIZE, loco.getState());

        // Points the SDK's API at the StubServer, whose refusal returns the SDK to uninitialized;
        // scanStart then changes nothing. The property is cleared in finally so no other test sees
        // it.
        System.setProperty("loco.api.url", server.getBaseUrl());
        try {
            loco.initWithApiKey("any-key", true);
            assertEquals(BCLInitState.INITIALIZING, loco.getState());
            waitUntil("the licence server's refusal", () -> loco.getState() == BCLInitState.UNINITIALIZE);
            loco.scanStart();
            assertEquals(BCLInitState.UNINITIALIZE, loco.getState());
        } finally {
            System.clearProperty("loco.api.url");
        }
    }

    @Test
    public void aStampIsAnnouncedOnceAndTheServersAnswersAreMapped() throws Exception {
        // Signed out, the server asks for a login (401010): the session dialog leads to it.
        TopActivity top = launch();
        sight(3);
        Dialog session = dialogSaying(top.getString(R.string.session_error));
        // The session dialog's OK starts the login selector for a result on the home screen.
        click(((androidx.appcompat.app.AlertDialog) session).getButton(Dialog.BUTTON_POSITIVE));
        Intent login = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals(LoginSelectorActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        // Signs in, then hands the selector's OK back to the home screen.
        shadowOf(top).receiveResult(login, Activity.RESULT_OK, null);

        // Signed in, the stamp is found; its OK after the session ends logs in, then opens the card.
        sight(3);
        dialogWith(R.id.btnDialogOk);
        // The session ends while the found dialog is open, so its OK first asks for a login and
        // only after the OK result starts the card.
        App.getApplication().clearSession();
        confirmFound();
        login = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals(LoginSelectorActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(top).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(BeaconActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());

        // A found stamp is not announced again (the found ones are kept: after a restart too).
        logIn();
        // Cancelling all notifications makes the next check count only new ones.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        sight(3);
        // Stamp 3 was found above, so sighting it again posts nothing.
        assertTrue(notifications().isEmpty());

        // One found on another device (409001) is announced once, and then counts as found.
        sight(2);
        // Stamp 2 posts exactly one notification the first time and none after its dialog has been
        // shown.
        assertEquals(1, notifications().size());
        dialogWith(R.id.btnDialogOk);
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        sight(2);
        assertTrue(notifications().isEmpty());
    }
}
