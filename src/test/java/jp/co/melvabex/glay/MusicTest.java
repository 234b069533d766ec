/*
 * Robolectric tests drive the app's music screens against a StubServer whose store holds JSON that
 * the tests edit to set up each case and read back to check what the app posted. A test logs in or
 * not, opens the music tabs through the home menu, taps rows by their visible text and follows
 * each next activity. Playback runs through serve, which hands every start intent the app queued
 * to one MediaService controller held in a field, because Robolectric starts no service by itself.
 * ShadowMediaPlayer media info gives each stream URL a decodable four-minute track, and shadowed
 * networks and dialogs set and read the device's state.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.lyrics.LyricsActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.service.MediaService;
import jp.co.melvabex.glay.view.activity.CategoryGroupActivity;
import jp.co.melvabex.glay.view.activity.GroupListActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.activity.MusicPlayerActivity;
import jp.co.melvabex.glay.view.activity.PlaylistDetailActivity;
import jp.co.melvabex.glay.view.activity.SearchActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The music section from the home screen's Music entry: browsing, search, playback, plays, logs, playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MusicTest {

    /**
     * A fresh stub server for each test, set in setUp and replaced again by refused, so lambdas
     * that read server.store see whichever server is current.
     */
    private StubServer server;
    /**
     * Built by serve from the first MediaService intent and reused for later ones; null while no
     * service runs, and code that destroys it directly must null it so serve builds a new one.
     */
    private ServiceController<MediaService> service;
    /**
     * The player the previous refused call opened, paused before the next one opens so that only
     * one player is in the resumed state.
     */
    private MediaPlayerActivity refusedPlayer;

    @Before
    public void setUp() throws Exception {
        // A new server per test means store edits from one test do not reach the next.
        server = AppTestSupport.server();
        // Clearing the session makes each test start logged out unless it calls logInWithTracks.
        App.getApplication().clearSession();
        // A static flag that could otherwise keep a value set by another test.
        StreamListFragment.fromSearch = false;
        // Wi-Fi by default because the player refuses to play on a mobile network, as the Wi-Fi
        // test shows.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Makes the device's active network Wi-Fi or mobile, or none (-1). */
    static void network(int type) {
        // The shadowed ConnectivityManager is what the app sees when it checks the active network.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network, which is how network(-1) makes the device
        // offline; otherwise the network is connected, available, with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in and gives the device's decoder a four-minute track for each stream the app will build a URL for. */
    static void logInWithTracks(int... streamIds) {
        // Each call logs in through a newly built LoginActivity, so each call starts a new
        // session.
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
        for (int id : streamIds) {
            // The URL includes the session, so tracks must be registered after the login that made
            // it; MediaInfo(240000, 0) is a 240000 ms duration, four minutes, with no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GenerateURL.getM3U8URL(id)), new ShadowMediaPlayer.MediaInfo(240000, 0));
        }
    }

    static TabLayoutActivity music() {
        // The first child of the home menu list is the Music entry that opens the tabs.
        AppTestSupport.click(((ViewGroup) AppTestSupport.launch().findViewById(R.id.menuList)).getChildAt(0));
        return AppTestSupport.next(TabLayoutActivity.class);
    }

    /** The shown TextView with this text under the view, or null. */
    static View text(View root, String text) {
        // Only a shown TextView whose whole text equals the label matches, so hidden tabs and
        // panels are skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order, so the first match found wins; the loop condition runs zero
        // times for a view that is not a group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the text on the screen and clicks the row that holds it. */
    static void tap(Activity screen, String label) {
        tap(screen.getWindow().getDecorView(), label);
    }

    static void tap(View root, String label) {
        // List content arrives from the stub server asynchronously, so the label is waited for and
        // then looked up again, since the check's result is not kept.
        AppTestSupport.waitUntil(label, () -> text(root, label) != null);
        View view = text(root, label);
        // Climbs to the nearest ancestor with a click listener or to the row directly inside an
        // AdapterView, whichever comes first; the label must sit inside one of these or the climb
        // reaches a parent that is not a View.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // AdapterView rows need performItemClick with their position (id 0) rather than a
            // plain click; idling the main looper runs what the item click posted. RecyclerView is
            // not an AdapterView, so its rows take the listener branch.
            list.performItemClick(view, list.getPositionForView(view), 0);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            AppTestSupport.click(view);
        }
    }

    static AlertDialog dialog() {
        // Looks only at the latest dialog and returns null when it is of another Dialog type or
        // was dismissed, so callers that pass the result on expect an alert to be up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The latest showing dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a dialog opened over another is found before it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of an alert or of the app's status dialogs. */
    static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // The app's status dialogs have no android.R.id.message, so their own message view is read
        // instead.
        return (message != null ? message : (TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString();
    }

    static void ok(Dialog dialog) {
        // Confirms with the positive button; the dialog must be an AlertDialog.
        AppTestSupport.click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Runs the music service as the system would for each intent the app sent it, until the state settles. */
    private PlaylistManager serve(String what, Predicate<PlaylistManager> until) {
        PlaylistManager manager = App.getPlaylistManager();
        // On each check, every queued start intent is drained; intents for other services are
        // dropped.
        AppTestSupport.waitUntil(what, () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(MediaService.class.getName())) {
                    if (service == null) {
                        // The first MediaService intent creates the service, mirroring the system
                        // creating it on first start.
                        service = Robolectric.buildService(MediaService.class, intent).create();
                    }
                    // Each intent is delivered with flags 0 and start id 0.
                    service.withIntent(intent).startCommand(0, 0);
                }
            }
            // Once the service stops itself it is destroyed and forgotten, so a later intent
            // creates a fresh one as the system would.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            return until.test(manager);
        });
        return manager;
    }

    private PlaylistManager serve(PlaybackState state, long streamId) {
        // The label reads, for example, "PLAYING 2"; the wait ends only when both the state and
        // the current stream id match.
        return serve(state + " " + streamId, m -> m.getCurrentPlaybackState() == state && m.getCurrentItem() != null
                && m.getCurrentItem().getId() == streamId);
    }

    static String title(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the title of the first notification in the shadow's list, the one the playing
        // service shows.
        return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private MediaPlayerActivity play(Activity list, String title) {
        // Tapping a playable row is expected to open MediaPlayerActivity next.
        tap(list, title);
        return AppTestSupport.next(MediaPlayerActivity.class);
    }

    @Test
    public void categoriesShowTheirGroupsAndAGroupItsStreamsWhichPlayOnlyWhenPublishedAndSignedIn() {
        // Runs logged out: the album list opens from the see-more link, and a group's rows answer
        // with dialogs instead of playing.
        TabLayoutActivity tabs = music();
        tap(tabs, tabs.getString(R.string.label_see_more));
        GroupListActivity albums = AppTestSupport.next(GroupListActivity.class);
        tap(albums, "Archive Vol.1");
        MainActivity archive = AppTestSupport.next(MainActivity.class);
        AppTestSupport.waitUntil("the archive's streams", () -> text(archive.getWindow().getDecorView(), "Demo 1998") != null);
        // The category list under the tabs still shows the other category after the album screen
        // opened over it.
        assertNotNull(text(tabs.getWindow().getDecorView(), "Singles"));

        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        // Bonus Track gets the content-in-preparation message, the refusal for a stream that is
        // not published.
        tap(group, "Bonus Track");
        assertEquals(group.getString(R.string.message_content_preparation), message(dialog()));
        dialog().dismiss();
        // Opening is published but the user is logged out, so the login dialog appears and its OK
        // leads to the login selector.
        tap(group, "Opening");
        assertEquals(group.getString(R.string.login_restore_dialog_message), message(dialog()));
        ok(dialog());
        AppTestSupport.next(LoginSelectorActivity.class);
    }

    @Test
    public void aTrackPlaysAndItsControlsTheNotificationAndTheMiniPlayerFollowIt() {
        // Only stream 1 has a track until the second login below registers stream 2.
        logInWithTracks(1);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Opening");
        PlaylistManager manager = serve(PlaybackState.PLAYING, 1);
        assertEquals("Opening", notificationTitle());
        // The notification and the mini player in the tabs both show the track title once it
        // plays.
        assertEquals("Opening", title(tabs, R.id.tvSongTitleMini));

        logInWithTracks(1, 2); // a new session: the next tracks play with it in their URLs
        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 2);
        assertEquals(Arrays.asList("Morning Road", "Morning Road", "Morning Road"),
                Arrays.asList(title(player, R.id.tvSongTitle), notificationTitle(), title(tabs, R.id.tvSongTitleMini)));
        AppTestSupport.click(player.findViewById(R.id.btnPrevious));
        serve(PlaybackState.PLAYING, 1);
        SeekBar.OnSeekBarChangeListener seek = shadowOf((SeekBar) player.findViewById(R.id.seekBar)).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(player.findViewById(R.id.seekBar));
        // Seeking to 200000 ms of the 240000 ms track leaves 40 seconds.
        seek.onProgressChanged(player.findViewById(R.id.seekBar), 200000, true);
        seek.onStopTrackingTouch(player.findViewById(R.id.seekBar));
        serve("the seek", m -> m.getCurrentProgress().getPosition() >= 200000 && m.getCurrentPlaybackState() == PlaybackState.PLAYING);
        // Idling 41 seconds plays past the track's end, so playback moves on to stream 2 by
        // itself.
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        serve(PlaybackState.PLAYING, 2);
        // After the repeat button is pressed, next from stream 2 lands on stream 1.
        AppTestSupport.click(player.findViewById(R.id.btnRepeatOff));
        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 1);
        AppTestSupport.click(player.findViewById(R.id.btnPlayPause));
        // Play/pause on a playing track pauses it without changing the stream.
        serve(PlaybackState.PAUSED, 1);

        player.finish();
        AppTestSupport.click(tabs.findViewById(R.id.llMusicPlaying));
        // With the player closed, the mini player reopens it at index 0, the position of stream 1
        // in the group's list.
        assertEquals(0, AppTestSupport.next(MediaPlayerActivity.class).getIntent().getIntExtra(MediaPlayerActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void shuffleKeepsTheTrackThatPlaysCurrentAndTheMiniPlayerReopensItAsPlayedFromAGroup() {
        logInWithTracks(1, 2);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        MediaPlayerActivity player = play(group, "Morning Road");
        PlaylistManager manager = serve(PlaybackState.PLAYING, 2);
        // Shuffle is turned on while stream 2 plays; the check right after shows the playing track
        // stays current.
        AppTestSupport.click(player.findViewById(R.id.btnShuffleOff));
        assertEquals(2, manager.getCurrentItem().getId());
        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 1);
        // After next, stream 1 is at position 1 of the shuffled list, behind the track that was
        // playing.
        assertEquals(1, manager.getCurrentPosition());

        player.finish();
        group.onBackPressed();
        AppTestSupport.click(tabs.findViewById(R.id.llMusicPlaying));
        Intent reopened = AppTestSupport.next(MediaPlayerActivity.class).getIntent();
        // The reopened player gets index 1 and a false search flag; the default of true makes a
        // missing extra fail.
        assertEquals(Arrays.asList(1, false), Arrays.asList(reopened.getIntExtra(MediaPlayerActivity.EXTRA_INDEX, -1),
                reopened.getBooleanExtra(MediaPlayerActivity.EXTRA_IS_FROM_SEARCH, true)));
        assertEquals(1, manager.getCurrentItem().getId());
    }

    /** Opens the group's first track with the server in the given state and returns the dialog that refuses it. */
    private Dialog refused(MainActivity group, Consumer<JsonObject> member) throws Exception {
        // A new server per call lets each refusal start from the stub's default data, with only
        // this case's change applied.
        server = AppTestSupport.server();
        // Logs in with no tracks registered, since a refusal is expected before playback starts.
        logInWithTracks();
        // The lambda gets user 1's record and may change it or any other part of the store.
        member.accept(server.store.find("users", "id", "1"));
        // Remembering the latest dialog lets the wait tell the new refusal from the previous one.
        Dialog before = ShadowDialog.getLatestDialog();
        if (refusedPlayer != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(refusedPlayer);
        }
        refusedPlayer = play(group, "Opening");
        // Pending start intents are served while waiting, so a refusal that comes from the
        // service's side is also caught.
        serve("the refusal", m -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // Every refusal must leave playback not playing.
        assertNotEquals(PlaybackState.PLAYING, App.getPlaylistManager().getCurrentPlaybackState());
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject migration(JsonObject user) {
        // A pending migration record that points at the user's id through from_user_id.
        JsonObject migration = new JsonObject();
        migration.add("from_user_id", user.get("id"));
        return migration;
    }

    @Test
    public void theStatusAndPermissionChecksRefuseWithTheDialogOfEachCode() throws Exception {
        logInWithTracks();
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        // The list screens are paused so that only each player opened below is resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);

        // Stream status 5 is refused with code 403002 in the message.
        Dialog dialog = refused(group, user -> server.store.find("streams", "id", "1").addProperty("status", 5));
        assertEquals(group.getString(R.string.permitted_error_code_403002, 403002), message(dialog));
        ok(dialog);
        dialog = refused(group, user -> {
            // A free plan on a paid-only stream gets the paid-member message, whose OK opens the
            // in-app products screen.
            user.addProperty("plan", "free");
            server.store.find("streams", "id", "1").addProperty("paid_only", true);
        });
        assertEquals(group.getString(R.string.erro_paid_member_only), message(dialog));
        ok(dialog);
        AppTestSupport.next(InAppProductsActivity.class);
        // A session the server has ended gets the session error, and the app drops its session id.
        dialog = refused(group, user -> server.store.endSession(App.getSessionId()));
        assertEquals(group.getString(R.string.session_error), message(dialog));
        assertNull(App.getSessionId());
        ok(dialog);
        // With no session id at all, the refusal carries code 403001.
        dialog = refused(group, user -> App.setSessionId(null));
        assertEquals(group.getString(R.string.permitted_error_code_403001, 403001), message(dialog));
        ok(dialog);
        // A pending migration record gets the in-progress message.
        dialog = refused(group, user -> server.store.array("migrations").add(migration(user)));
        assertEquals(group.getString(R.string.migration_in_progress), message(dialog));
        ok(dialog);
        // A user already migrated gets the completed message and is logged out.
        dialog = refused(group, user -> user.addProperty("migrated_to", "new@example.com"));
        assertEquals(group.getString(R.string.migration_process_completed), message(dialog));
        assertNull(App.getSessionId());
        ok(dialog);
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("message", "Down for maintenance");
        // Under maintenance the dialog shows the server's own message text.
        assertEquals("Down for maintenance", message(refused(group, user -> server.store.object("status").add("maintenance", maintenance))));
    }

    @Test
    public void playbackIsWifiOnlySoOnAMobileNetworkThePlayerAsksForWifiAndCloses() {
        logInWithTracks(1);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        // The network turns mobile only after the group loaded, so the list still came over Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
        MediaPlayerActivity player = play(group, "Opening");
        assertEquals(player.getString(R.string.need_to_connect_wifi), message(dialog()));
        ok(dialog());
        assertEquals(true, player.isFinishing());
        // Closing on the Wi-Fi prompt queues no start of the music service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void lyricsOpenFromThePlayerForATrackThatHasThem() {
        // Stream 4 has lyrics and stream 5 has none, as the checks below depend on.
        logInWithTracks(4, 5);
        TabLayoutActivity tabs = music();
        tap(tabs, "Harbor Lights");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Harbor");
        serve(PlaybackState.PLAYING, 4);
        // The lyrics badge is shown for a track that has lyrics.
        assertEquals(View.VISIBLE, player.findViewById(R.id.hasLyricsLayout).getVisibility());
        AppTestSupport.click(player.findViewById(R.id.ivAlbumArtwork));
        LyricsActivity lyrics = AppTestSupport.next(LyricsActivity.class);
        AppTestSupport.waitUntil("the lyrics", () -> title(lyrics, R.id.txtLyrics).equals("Lights over the harbor"));

        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 5);
        // ResumeDataStorage is where the player keeps whether the current track has lyrics, so the
        // wait ends once stream 5 replaced stream 4 there.
        AppTestSupport.waitUntil("no lyrics", () -> !new ResumeDataStorage(player).hasLyrics());
        // One second lets work the player posted after the track change run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppTestSupport.click(player.findViewById(R.id.ivAlbumArtwork));
        // Without lyrics, tapping the artwork starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static RecyclerView recommends(TabLayoutActivity tabs) {
        RecyclerView list = tabs.findViewById(R.id.rvRecommendList);
        // The adapter is set only once the recommendations have loaded.
        AppTestSupport.waitUntil("the recommendations", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aPlayOver30SecondsIsPostedAndTheRecommendTabLeavesItOutAndPagesAsItScrolls() {
        logInWithTracks(1);
        tap(music(), "First Light");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Opening");
        serve(PlaybackState.PLAYING, 1);
        // 32 seconds of playback passes the 30-second mark at which a play counts.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        AppTestSupport.click(player.findViewById(R.id.btnPlayPause));
        serve(PlaybackState.PAUSED, 1);
        // The play reaches the store as one record.
        AppTestSupport.waitUntil("the play", () -> server.store.array("plays").size() == 1);
        JsonObject play = server.store.array("plays").get(0).getAsJsonObject();
        // The record holds stream 1, a count of 1 and user 1.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(play.get("stream_id").getAsInt(), play.get("count").getAsInt(), play.get("user_id").getAsInt()));

        RecyclerView recommended = recommends(music());
        // Five recommendations remain, with the stream just played left out.
        assertEquals(5, recommended.getAdapter().getItemCount());
        assertNotNull(text(recommended, "Harbor"));
        assertNull(text(recommended, "Opening"));

        JsonArray many = server.store.object("recommends").getAsJsonArray("music");
        // Adds 35 copies of stream 9 with ids 1001 to 1035 to the music recommendations, making 5
        // + 35 = 40.
        for (int id = 1001; id <= 1035; id++) {
            JsonObject stream = server.store.find("streams", "id", "9").deepCopy();
            stream.addProperty("id", id);
            server.store.array("streams").add(stream);
            many.add(id);
        }
        RecyclerView list = recommends(music());
        // The first page holds 30 of the 40.
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        // Scrolling to the last row, position 29, loads the second page with the remaining 10,
        // making 40.
        AppTestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 40);
    }

    private synchronized boolean logged(String code) {
        // Scans a copy of the log array; fields are compared as strings, so numbers and strings in
        // the JSON both match.
        for (JsonElement log : server.store.array("user_logs").deepCopy()) {
            JsonObject record = log.getAsJsonObject();
            // A match must be stream 1 played from group 1 by the member whose hubsynch id the
            // stub gives.
            if (record.get("code").getAsString().equals(code) && "1".equals(record.get("stream_id").getAsString())
                    && "group:1".equals(record.get("play_on").getAsString()) && "10001".equals(record.get("hubsynch_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playbackEventsAndAnExitByShutdownReachTheUserLogInBatches() throws Exception {
        logInWithTracks(1, 2);
        tap(music(), "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        play(group, "Opening");
        serve(PlaybackState.PLAYING, 1);
        // Destroying the service while it plays acts as a shutdown, which the app records.
        service.destroy();
        service = null;
        assertNotNull(new ResumeDataStorage(group).getMusicExitedByShutdown());

        play(group, "Opening");
        serve(PlaybackState.PLAYING, 1);
        // Playing again clears the shutdown record.
        assertNull(new ResumeDataStorage(group).getMusicExitedByShutdown());
        // One batch of 20 goes out per flush interval (30 s by the remote settings' defaults), after
        // the records that earlier tests left.
        for (long end = System.currentTimeMillis() + 120000; !(logged("PLAY001") && logged("PLAY007")) && System.currentTimeMillis() < end; ) {
            // Polls every 100 ms for up to 120 seconds of real time, since the log batches go out
            // on a real timer.
            Thread.sleep(100);
        }
        assertEquals(true, logged("PLAY001") && logged("PLAY007"));
    }

    private static SearchActivity search(TabLayoutActivity tabs, String keyword) {
        AppTestSupport.click(tabs.findViewById(R.id.btnSearch));
        SearchActivity search = AppTestSupport.next(SearchActivity.class);
        EditText box = search.findViewById(R.id.editSearch);
        box.setText(keyword);
        // The IME search action is what starts the search, as pressing search on the keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchFiltersByTypeKeepsTheLast20QueriesAsSuggestionsAndOfflineShowsCachedResults() {
        ArrayList<String> history = new ArrayList<>();
        // Twenty stored queries fill the suggestion history.
        for (int i = 0; i < 20; i++) {
            history.add("query" + i);
        }
        ResumeDataStorage preference = new ResumeDataStorage(RuntimeEnvironment.getApplication());
        preference.storeSuggestionData(history);
        TabLayoutActivity tabs = music();
        SearchActivity search = search(tabs, "harbor");
        // Waits for Tide, then checks that Harbor is listed too.
        AppTestSupport.waitUntil("the results", () -> text(search.findViewById(R.id.rvStreamsList), "Tide") != null);
        assertNotNull(text(search.findViewById(R.id.rvStreamsList), "Harbor"));
        AppTestSupport.click(search.findViewById(R.id.radFilterMovie));
        // The movie filter has no match for harbor, so the no-result text shows and the music list
        // is hidden.
        AppTestSupport.waitUntil("no movie", () -> text(search.getWindow().getDecorView(), search.getString(R.string.no_result_found)) != null);
        assertFalse("the music results stay listed", search.findViewById(R.id.rvStreamsList).isShown());
        history.remove(0);
        history.add("harbor");
        // The new query pushes out the oldest: query0 is dropped and harbor appended, keeping 20.
        assertEquals(history, preference.getSuggestionData());

        network(-1);
        // Offline, the search opens with an empty keyword.
        SearchActivity offline = search(tabs, "");
        // Clicking the box brings up the stored suggestions, harbor among them.
        AppTestSupport.click(offline.findViewById(R.id.editSearch));
        tap(offline, "harbor");
        // The results for harbor come from what the earlier online search cached.
        AppTestSupport.waitUntil("the cached results", () -> text(offline.findViewById(R.id.rvStreamsList), "Tide") != null);
    }

    /** Clicks the view with this id in the list row that shows the label. */
    static void tapInRow(Activity screen, String label, int id) {
        View root = screen.getWindow().getDecorView();
        AppTestSupport.waitUntil(label, () -> text(root, label) != null);
        View row = text(root, label);
        // Climbs to the row directly inside the RecyclerView; the label must be inside one.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppTestSupport.click(row.findViewById(id));
    }

    /** Types the title into the open playlist title dialog and confirms it. */
    static void enterTitle(String title) {
        ((TextView) dialogWith(R.id.txtPlaylistTitle).findViewById(R.id.txtPlaylistTitle)).setText(title);
        // The dialog is found again by its title field, then confirmed with its own OK button.
        AppTestSupport.click(dialogWith(R.id.txtPlaylistTitle).findViewById(R.id.btnDialogOk));
    }

    private String playlists() {
        StringBuilder titles = new StringBuilder();
        // The store is read under its monitor while the titles are collected.
        synchronized (server.store) {
            for (JsonElement playlist : server.store.array("playlists")) {
                // Each entry is the title followed by its stream_ids JSON, for example
                // "Favorites[1,4]".
                titles.append(playlist.getAsJsonObject().get("title").getAsString()).append(playlist.getAsJsonObject().get("stream_ids")).append(' ');
            }
        }
        return titles.toString().trim();
    }

    @Test
    public void playlistsAreCreatedRenamedAndDeletedAndAGroupRowAddsItsStreamOrAsksForALogin() {
        TabLayoutActivity tabs = music();
        // Logged out, the tabs show a login panel in place of playlists.
        AppTestSupport.waitUntil("the login panel", () -> tabs.findViewById(R.id.to_use_login_activity).isShown());
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        tapInRow(group, "Morning Road", R.id.ibDropDown);
        // Adding to a playlist while logged out brings up a dialog with the login panel.
        AppTestSupport.click(dialogWith(R.id.txtView).findViewById(R.id.txtView));
        AppTestSupport.waitUntil("the login panel", () -> dialogWith(R.id.to_use_login_activity).findViewById(R.id.to_use_login_activity).isShown());
        dialogWith(R.id.to_use_login_activity).dismiss();

        logInWithTracks();
        TabLayoutActivity signedIn = music();
        AppTestSupport.click(signedIn.findViewById(R.id.llAddPlaylist));
        enterTitle("Road trip");
        // A new playlist is appended with no streams after the stub's three.
        AppTestSupport.waitUntil("the new playlist", () -> playlists().equals("Favorites[1,4] Drive[6] Mine[2] Road trip[]")
                && text(signedIn.getWindow().getDecorView(), "Road trip") != null);
        tapInRow(signedIn, "Drive", R.id.ibDropDown);
        AppTestSupport.click(dialogWith(R.id.btnChangePlaylistTitle).findViewById(R.id.btnChangePlaylistTitle));
        // Drive is renamed and keeps its stream 6.
        enterTitle("Night drive");
        AppTestSupport.waitUntil("the new name", () -> text(signedIn.getWindow().getDecorView(), "Night drive") != null);
        tapInRow(signedIn, "Road trip", R.id.ibDropDown);
        AppTestSupport.click(dialogWith(R.id.btnDeletePlaylistTitle).findViewById(R.id.btnDeletePlaylistTitle));
        // Deleting needs the confirmation alert's OK.
        ok(dialog());
        AppTestSupport.waitUntil("the deletion", () -> playlists().equals("Favorites[1,4] Night drive[6] Mine[2]"));

        tap(signedIn, "First Light");
        group = AppTestSupport.next(MainActivity.class);
        tapInRow(group, "Morning Road", R.id.ibDropDown);
        AppTestSupport.click(dialogWith(R.id.txtView).findViewById(R.id.txtView));
        tap(dialogWith(R.id.rvPlaylistList).getWindow().getDecorView(), "Night drive");
        // Adding Morning Road, stream 2, appends it after stream 6.
        AppTestSupport.waitUntil("the added stream", () -> playlists().contains("Night drive[6,2]"));
    }

    @Test
    public void aPlaylistsDetailPlaysItsTracksRemovesOneAndIsRenamedAndDeleted() {
        logInWithTracks(1, 4);
        // Favorites holds streams 1 and 4, in that order.
        tap(music(), "Favorites");
        PlaylistDetailActivity detail = AppTestSupport.next(PlaylistDetailActivity.class);
        MediaPlayerActivity player = play(detail, "Harbor");
        // Harbor is at index 1 of the playlist, and the player queue holds both of its tracks.
        assertEquals(1, player.getIntent().getIntExtra(MediaPlayerActivity.EXTRA_INDEX, -1));
        serve(PlaybackState.PLAYING, 4);
        assertEquals(2, App.getPlaylistManager().getItems().size());

        tapInRow(detail, "Opening", R.id.ibDropDown);
        // Removing Opening from Favorites leaves only stream 4.
        AppTestSupport.click(dialogWith(R.id.btnRemoveItem).findViewById(R.id.btnRemoveItem));
        ok(dialog());
        // (The list reloads after the removal: its answer must be in before the rename's.)
        AppTestSupport.waitUntil("the removal", () -> playlists().startsWith("Favorites[4] ")
                && ((RecyclerView) detail.findViewById(R.id.rvPlaylistItemList)).getAdapter().getItemCount() == 1);
        // The drop-down in the detail header acts on the playlist itself.
        AppTestSupport.click(detail.findViewById(R.id.ibDropDown));
        AppTestSupport.click(dialogWith(R.id.btnChangePlaylistTitle).findViewById(R.id.btnChangePlaylistTitle));
        enterTitle("Best");
        AppTestSupport.waitUntil("the new name", () -> playlists().startsWith("Best[4] ") && title(detail, R.id.tvPlaylistName).equals("Best"));
        AppTestSupport.click(detail.findViewById(R.id.ibDropDown));
        AppTestSupport.click(dialogWith(R.id.btnDeletePlaylistTitle).findViewById(R.id.btnDeletePlaylistTitle));
        ok(dialog());
        // Deleting the open playlist closes its detail screen and leaves the other two.
        AppTestSupport.waitUntil("the deletion", () -> playlists().equals("Drive[6] Mine[2]") && detail.isFinishing());
    }

    @Test
    public void theOlderPlayerPlaysTheGroupAndItsFooterOpensTheOlderMusicHomeAndASearchVisit() {
        logInWithTracks(1, 2);
        tap(music(), "First Light");
        MediaPlayerActivity newer = play(AppTestSupport.next(MainActivity.class), "Opening");
        serve(PlaybackState.PLAYING, 1);
        // The newer player is paused before the older one opens on the same queue.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(newer);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class,
                new Intent().putExtra(MusicPlayerActivity.EXTRA_INDEX, 1)).setup().get();
        serve(PlaybackState.PLAYING, 2);
        AppTestSupport.click(player.findViewById(R.id.btnSearch));
        // The older player's search button opens the group list flagged as a visit from search.
        assertEquals(true, AppTestSupport.next(MainActivity.class).getIntent().getBooleanExtra(MainActivity.EXTRA_IS_FROM_SEARCH, false));
        AppTestSupport.click(player.findViewById(R.id.btnHome));
        // Its home button opens the older category screen, which lists Harbor Lights.
        CategoryGroupActivity home = AppTestSupport.next(CategoryGroupActivity.class);
        AppTestSupport.waitUntil("the categories", () -> text(home.getWindow().getDecorView(), "Harbor Lights") != null);
    }
}
