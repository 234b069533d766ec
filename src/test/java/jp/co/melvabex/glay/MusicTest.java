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
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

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
import jp.co.melvabex.glay.view.activity.GroupListActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The music section from the home screen's Music entry: browsing, search, playback, plays, logs, playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MusicTest {

    private StubServer server;
    private ServiceController<MediaService> service;
    private MediaPlayerActivity refusedPlayer;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        App.getApplication().clearSession();
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Makes the device's active network Wi-Fi or mobile, or none (-1). */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Logs in and gives the device's decoder a four-minute track for each stream the app will build a URL for. */
    static void logInWithTracks(int... streamIds) {
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
        for (int id : streamIds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GenerateURL.getM3U8URL(id)), new ShadowMediaPlayer.MediaInfo(240000, 0));
        }
    }

    static TabLayoutActivity music() {
        AppTestSupport.click(((ViewGroup) AppTestSupport.launch().findViewById(R.id.menuList)).getChildAt(0));
        return AppTestSupport.next(TabLayoutActivity.class);
    }

    /** The shown TextView with this text under the view, or null. */
    static View text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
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
        View root = screen.getWindow().getDecorView();
        AppTestSupport.waitUntil(label, () -> text(root, label) != null);
        View view = text(root, label);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppTestSupport.click(view);
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the music service as the system would for each intent the app sent it, until the state settles. */
    private PlaylistManager serve(String what, java.util.function.Predicate<PlaylistManager> until) {
        PlaylistManager manager = App.getPlaylistManager();
        AppTestSupport.waitUntil(what, () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(MediaService.class.getName())) {
                    if (service == null) {
                        service = Robolectric.buildService(MediaService.class, intent).create();
                    }
                    service.withIntent(intent).startCommand(0, 0);
                }
            }
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            return until.test(manager);
        });
        return manager;
    }

    private PlaylistManager serve(PlaybackState state, long streamId) {
        return serve(state + " " + streamId, m -> m.getCurrentPlaybackState() == state && m.getCurrentItem() != null
                && m.getCurrentItem().getId() == streamId);
    }

    static String title(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private MediaPlayerActivity play(Activity list, String title) {
        tap(list, title);
        return AppTestSupport.next(MediaPlayerActivity.class);
    }

    @Test
    public void categoriesShowTheirGroupsAndAGroupItsStreamsWhichPlayOnlyWhenPublishedAndSignedIn() {
        TabLayoutActivity tabs = music();
        tap(tabs, tabs.getString(R.string.label_see_more));
        GroupListActivity albums = AppTestSupport.next(GroupListActivity.class);
        tap(albums, "Archive Vol.1");
        MainActivity archive = AppTestSupport.next(MainActivity.class);
        AppTestSupport.waitUntil("the archive's streams", () -> text(archive.getWindow().getDecorView(), "Demo 1998") != null);
        assertNotNull(text(tabs.getWindow().getDecorView(), "Singles"));

        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        tap(group, "Bonus Track");
        assertEquals(group.getString(R.string.message_content_preparation), message(dialog()));
        dialog().dismiss();
        tap(group, "Opening");
        assertEquals(group.getString(R.string.login_restore_dialog_message), message(dialog()));
        AppTestSupport.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.next(LoginSelectorActivity.class);
    }

    @Test
    public void aTrackPlaysAndItsControlsTheNotificationAndTheMiniPlayerFollowIt() {
        logInWithTracks(1, 2);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Opening");
        PlaylistManager manager = serve(PlaybackState.PLAYING, 1);
        assertEquals("Opening", notificationTitle());
        assertEquals("Opening", title(tabs, R.id.tvSongTitleMini));

        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 2);
        assertEquals(Arrays.asList("Morning Road", "Morning Road", "Morning Road"),
                Arrays.asList(title(player, R.id.tvSongTitle), notificationTitle(), title(tabs, R.id.tvSongTitleMini)));
        AppTestSupport.click(player.findViewById(R.id.btnPrevious));
        serve(PlaybackState.PLAYING, 1);
        SeekBar.OnSeekBarChangeListener seek = shadowOf((SeekBar) player.findViewById(R.id.seekBar)).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(player.findViewById(R.id.seekBar));
        seek.onProgressChanged(player.findViewById(R.id.seekBar), 200000, true);
        seek.onStopTrackingTouch(player.findViewById(R.id.seekBar));
        serve("the seek", m -> m.getCurrentProgress().getPosition() >= 200000 && m.getCurrentPlaybackState() == PlaybackState.PLAYING);
        ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
        serve(PlaybackState.PLAYING, 2);
        AppTestSupport.click(player.findViewById(R.id.btnRepeatOff));
        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 1);
        AppTestSupport.click(player.findViewById(R.id.btnPlayPause));
        serve(PlaybackState.PAUSED, 1);

        player.finish();
        AppTestSupport.click(tabs.findViewById(R.id.llMusicPlaying));
        assertEquals(0, AppTestSupport.next(MediaPlayerActivity.class).getIntent().getIntExtra(MediaPlayerActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void shuffleKeepsTheTrackThatPlaysCurrentAndTheMiniPlayerReopensIt() {
        logInWithTracks(1, 2);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Morning Road");
        PlaylistManager manager = serve(PlaybackState.PLAYING, 2);
        AppTestSupport.click(player.findViewById(R.id.btnShuffleOff));
        assertEquals(2, manager.getCurrentItem().getId());
        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 1);
        assertEquals(1, manager.getCurrentPosition());

        player.finish();
        AppTestSupport.click(tabs.findViewById(R.id.llMusicPlaying));
        assertEquals(1, AppTestSupport.next(MediaPlayerActivity.class).getIntent().getIntExtra(MediaPlayerActivity.EXTRA_INDEX, -1));
        assertEquals(1, manager.getCurrentItem().getId());
    }

    /** Opens the group's first track with the server in the given state and returns the dialog that refuses it. */
    private AlertDialog refused(MainActivity group, java.util.function.Consumer<com.google.gson.JsonObject> member) throws Exception {
        server = AppTestSupport.server();
        logInWithTracks();
        member.accept(server.store.find("users", "id", "1"));
        Dialog before = ShadowDialog.getLatestDialog();
        if (refusedPlayer != null) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(refusedPlayer);
        }
        refusedPlayer = play(group, "Opening");
        serve("the refusal", m -> dialog() != null && dialog() != before);
        assertNull(service == null ? null : service.get().getPlaylistHandler().isPlaying() ? "playing" : null);
        return dialog();
    }

    private static com.google.gson.JsonObject migration(com.google.gson.JsonObject user) {
        com.google.gson.JsonObject migration = new com.google.gson.JsonObject();
        migration.add("from_user_id", user.get("id"));
        return migration;
    }

    @Test
    public void thePermissionGateRefusesWithTheDialogOfEachCode() throws Exception {
        logInWithTracks();
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(group);

        AlertDialog dialog = refused(group, user -> server.store.find("streams", "id", "1").addProperty("status", 5));
        assertEquals(group.getString(R.string.permitted_error_code_403002, 403002), message(dialog));
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog = refused(group, user -> {
            user.addProperty("plan", "free");
            server.store.find("streams", "id", "1").addProperty("paid_only", true);
        });
        assertEquals(group.getString(R.string.erro_paid_member_only), message(dialog));
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppTestSupport.next(InAppProductsActivity.class);
        dialog = refused(group, user -> server.store.endSession(App.getSessionId()));
        assertEquals(group.getString(R.string.session_error), message(dialog));
        assertNull(App.getSessionId());
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog = refused(group, user -> App.setSessionId(null));
        assertEquals(group.getString(R.string.permitted_error_code_403001, 403001), message(dialog));
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog = refused(group, user -> server.store.array("migrations").add(migration(user)));
        assertEquals(group.getString(R.string.migration_in_progress), message(dialog));
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog = refused(group, user -> user.addProperty("migrated_to", "new@example.com"));
        assertEquals(group.getString(R.string.migration_process_completed), message(dialog));
        assertNull(App.getSessionId());
    }

    @Test
    public void playbackIsWifiOnlySoOnAMobileNetworkThePlayerAsksForWifiAndCloses() {
        logInWithTracks(1);
        TabLayoutActivity tabs = music();
        tap(tabs, "First Light");
        MainActivity group = AppTestSupport.next(MainActivity.class);
        network(ConnectivityManager.TYPE_MOBILE);
        MediaPlayerActivity player = play(group, "Opening");
        assertEquals(player.getString(R.string.need_to_connect_wifi), message(dialog()));
        AppTestSupport.click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(true, player.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void lyricsOpenFromThePlayerForATrackThatHasThem() {
        logInWithTracks(4, 5);
        TabLayoutActivity tabs = music();
        tap(tabs, "Harbor Lights");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Harbor");
        serve(PlaybackState.PLAYING, 4);
        assertEquals(View.VISIBLE, player.findViewById(R.id.hasLyricsLayout).getVisibility());
        AppTestSupport.click(player.findViewById(R.id.ivAlbumArtwork));
        LyricsActivity lyrics = AppTestSupport.next(LyricsActivity.class);
        AppTestSupport.waitUntil("the lyrics", () -> title(lyrics, R.id.txtLyrics).equals("Lights over the harbor"));

        AppTestSupport.click(player.findViewById(R.id.btnNext));
        serve(PlaybackState.PLAYING, 5);
        AppTestSupport.waitUntil("no lyrics", () -> !new ResumeDataStorage(player).hasLyrics());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppTestSupport.click(player.findViewById(R.id.ivAlbumArtwork));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static androidx.recyclerview.widget.RecyclerView recommends(TabLayoutActivity tabs) {
        androidx.recyclerview.widget.RecyclerView list = tabs.findViewById(R.id.rvRecommendList);
        AppTestSupport.waitUntil("the recommendations", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aPlayOver30SecondsIsPostedAndTheRecommendTabLeavesItOutAndPagesAsItScrolls() {
        logInWithTracks(1);
        tap(music(), "First Light");
        MediaPlayerActivity player = play(AppTestSupport.next(MainActivity.class), "Opening");
        serve(PlaybackState.PLAYING, 1);
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        AppTestSupport.click(player.findViewById(R.id.btnPlayPause));
        serve(PlaybackState.PAUSED, 1);
        AppTestSupport.waitUntil("the play", () -> server.store.array("plays").size() == 1);
        com.google.gson.JsonObject play = server.store.array("plays").get(0).getAsJsonObject();
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(play.get("stream_id").getAsInt(), play.get("count").getAsInt(), play.get("user_id").getAsInt()));

        androidx.recyclerview.widget.RecyclerView recommended = recommends(music());
        assertEquals(5, recommended.getAdapter().getItemCount());
        assertNotNull(text(recommended, "Harbor"));
        assertNull(text(recommended, "Opening"));

        com.google.gson.JsonArray many = server.store.object("recommends").getAsJsonArray("music");
        for (int id = 1001; id <= 1035; id++) {
            com.google.gson.JsonObject stream = server.store.find("streams", "id", "9").deepCopy();
            stream.addProperty("id", id);
            server.store.array("streams").add(stream);
            many.add(id);
        }
        androidx.recyclerview.widget.RecyclerView list = recommends(music());
        assertEquals(30, list.getAdapter().getItemCount());
        list.scrollToPosition(29);
        AppTestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 40);
    }

    private boolean logged(String code) {
        for (com.google.gson.JsonElement log : server.store.array("user_logs")) {
            com.google.gson.JsonObject record = log.getAsJsonObject();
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
        service.destroy();
        service = null;
        assertNotNull(new ResumeDataStorage(group).getMusicExitedByShutdown());

        play(group, "Opening");
        serve(PlaybackState.PLAYING, 1);
        assertNull(new ResumeDataStorage(group).getMusicExitedByShutdown());
        // The user log goes out once per flush interval (30 s by the remote settings' defaults).
        for (long end = System.currentTimeMillis() + 35000; !(logged("PLAY001") && logged("PLAY007")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals(true, logged("PLAY001") && logged("PLAY007"));
    }
}
