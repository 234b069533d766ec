/*
 * Robolectric tests of the movie screens: the category list with paged recommendations, playback
 * in the player, the playing list, the resume position, the gates that stop playback (Wi-Fi, paid
 * plan, expired session) and stream tickets. The test stands in for the system. open takes the
 * next started activity, builds it and records it. runServices tears down recorded screens that
 * are finishing and turns start and stop intents into MovieMediaService lifecycle calls. waitFor
 * runs both on every poll while it advances the main looper. setUp clears the session and sets
 * Wi-Fi before each test, so a test that needs a member or a mobile network sets that afterwards.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.service.MovieMediaService;
import jp.co.melvabex.glay.streamticket.StreamTicketsActivity;
import jp.co.melvabex.glay.view.activity.MainActivity;
import jp.co.melvabex.glay.view.activity.MoreRecommendedVideoActivity;
import jp.co.melvabex.glay.view.activity.MovieListActivity;
import jp.co.melvabex.glay.view.activity.MoviePlayerActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.text;
import static jp.co.melvabex.glay.AppTestSupport.logIn;

/**
 * Movies from the home screen: the list, playing (on Wi-Fi, as at home), the playing list and
 * stream tickets. The device's video decoder is missing here, so ExoPlayer plays the stand-in's
 * HLS streams with its video renderer off.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    /**
     * The server's data, which tests edit directly to change recommendations, plans and purchases.
     */
    private Store store;
    /**
     * The single MovieMediaService instance: runServices creates it on the first start intent and
     * sets it back to null when a stop intent arrives, so a later start builds a new one.
     */
    private ServiceController<MovieMediaService> service;
    /**
     * Screens opened through open, kept so that runServices can take finished ones through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        store = AppTestSupport.server().store;
        // Clears any login left by an earlier test; tests that need a member call logIn after
        // this.
        App.getApplication().clearSession();
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static void network(int type) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports a connected network of the given type (subtype 0, available), which the player
        // checks before playing.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The screen the app started last, followed until it finishes. */
    private <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once; the assert fails if the app started a different screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Does what the system does meanwhile: ends the followed screens that finished, and starts and
     * stops the movie service for the intents the app sent.
     */
    private void runServices() {
        // destroy returns its controller, so the second operand is always true and a screen is
        // removed exactly when it is finishing; the call chain is there to run its teardown as the
        // system would.
        screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains every queued start intent; intents for other services are consumed and ignored.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(MovieMediaService.class.getName())) {
                if (service == null) {
                    // The service is created only once, and later start intents go to the same
                    // instance, as they would on a device.
                    service = Robolectric.buildService(MovieMediaService.class, intent).create();
                }
                // Delivers the start with flags 0 and start id 1.
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            if (service != null && intent.getComponent().getClassName().equals(MovieMediaService.class.getName())) {
                service.destroy();
                service = null;
            }
        }
    }

    /** Lets time pass (50 ms a step) with the services running until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) {
        AppTestSupport.waitUntil(what, () -> {
            // Services run before the looper advances, so a start the app just sent is handled
            // before playback is polled.
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static View row(RecyclerView list, int position) {
        // An exact 480×800 measure and layout makes the list bind holders for the visible
        // positions; without it findViewHolderForAdapterPosition returns null after new data
        // arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /** Waits for an alert to show; answers it. */
    private AlertDialog alert(String what) {
        // It checks the type because other dialogs, such as the route chooser or the quality
        // picker, may be the latest one.
        waitFor(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }


    /** Home → Movie → the first category's group in this row: the group's screen with its movies. */
    private RecyclerView openGroup(int groupRow) {
        AppTestSupport.click(AppTestSupport.entry(AppTestSupport.launch(), R.string.menu_movie));
        RecyclerView categories = AppTestSupport.next(MovieListActivity.class).findViewById(R.id.rvCategoryList);
        // Four rows: row 0 is the category title and rows 1 and 2 are groups, as the list test
        // asserts.
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        AppTestSupport.click(row(categories, groupRow));
        RecyclerView movies = AppTestSupport.next(MainActivity.class).findViewById(R.id.rvStreamsList);
        // Three rows: the group's header at row 0 and its two movies.
        waitFor("the movies", () -> movies.getAdapter() != null && movies.getAdapter().getItemCount() == 3);
        return movies;
    }

    /** Taps the group's movie in this row (1, 2; row 0 is the group's header) and opens the player. */
    private MoviePlayerActivity play(int groupRow, int movieRow) {
        AppTestSupport.click(row(openGroup(groupRow), movieRow));
        return open(MoviePlayerActivity.class);
    }

    private static VideoView video(Activity player) {
        return player.findViewById(R.id.streamingVideo);
    }

    private static boolean playing(MoviePlayerActivity player) {
        // Both the playlist manager and the VideoView must report playing; either one alone could
        // lag the other.
        return App.getMoviePlaylistManager().getCurrentPlaybackState() == PlaybackState.PLAYING && video(player).isPlaying();
    }

    @Test
    public void movieListShowsCategoriesRecommendationsByPageAndAGroupsMovies() {
        JsonArray recommended = new JsonArray();
        // The ids cycle 101, 102, 103, 101, … (for example i = 4 gives 101 + 1 = 102), giving 35
        // entries, more than the first page of 30, so a second page of 5 is needed.
        for (int i = 0; i < 35; i++) {
            recommended.add(101 + i % 3);
        }
        store.object("recommends").add("movie", recommended);
        logIn("member@example.com", "member1234");
        AppTestSupport.click(AppTestSupport.entry(AppTestSupport.launch(), R.string.menu_movie));
        MovieListActivity movies = AppTestSupport.next(MovieListActivity.class);
        RecyclerView categories = movies.findViewById(R.id.rvCategoryList);
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 4);
        assertEquals("Live films", text(row(categories, 0), R.id.tvCategoryTitle));
        assertEquals("Arena Tour 2019", text(row(categories, 1), R.id.tvGroupTitle));
        assertEquals("Anniversary Live", text(row(categories, 2), R.id.tvGroupTitle));

        RecyclerView recommends = movies.findViewById(R.id.rcv_movieRecommended);
        waitFor("the first page of recommendations", () -> recommends.getAdapter().getItemCount() == 30);
        // row lays out the list first, so scrollBy has children to scroll; scrolling far past the
        // end triggers the next page.
        row(recommends, 0);
        recommends.scrollBy(0, 100000);
        waitFor("the second page", () -> recommends.getAdapter().getItemCount() == 35);

        AppTestSupport.click(row(categories, 1));
        RecyclerView streams = AppTestSupport.next(MainActivity.class).findViewById(R.id.rvStreamsList);
        waitFor("the group's movies", () -> streams.getAdapter() != null && streams.getAdapter().getItemCount() == 3);
        assertEquals("Arena Tour 2019 Part 1", text(row(streams, 1), R.id.tvTitle));
        assertEquals("Arena Tour 2019 Part 2", text(row(streams, 2), R.id.tvTitle));

        // Signing in again (a restore or a purchase) loads the first page in place of the list.
        movies.sendBroadcast(new Intent("from.login"));
        // After the broadcast the count drops back to 30, showing that the list was replaced and
        // not appended to.
        waitFor("the first page alone", () -> recommends.getAdapter().getItemCount() == 30);
    }

    @Test
    public void aMoviePlaysWithItsVariantsOfferedAndNoCastReceiver() {
        logIn("member@example.com", "member1234");
        MoviePlayerActivity player = play(1, 1);
        waitFor("the movie to play", () -> playing(player));
        assertEquals("Arena Tour 2019 Part 1", App.getMoviePlaylistManager().getCurrentItem().getTitle());
        // The movie's duration in milliseconds, as the seed gives it.
        assertEquals(3490000, video(player).getDuration());

        ViewGroup bar = (ViewGroup) video(player).getVideoControls().getChildAt(0);
        // The tests rely on the control bar's child order: the last child opens the cast chooser,
        // the second to last the playing list and the third to last the quality picker.
        AppTestSupport.click(bar.getChildAt(bar.getChildCount() - 1));
        // With no cast receiver found, the chooser dialog opens and no session connects.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MediaRouteChooserDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Passing 2000 ms after the chooser is dismissed shows that opening it did not stop
        // playback.
        waitFor("the movie to go on playing", () -> video(player).getCurrentPosition() > 2000);
        assertTrue(playing(player));
        assertFalse(App.getApplication().getGoogleCastProvider().isCastConnected());

        AppTestSupport.click(bar.getChildAt(bar.getChildCount() - 3));
        RecyclerView qualities = ShadowDialog.getLatestDialog().findViewById(R.id.rvQuality);
        // The quality picker lists two variants with the higher resolution first.
        assertEquals("720p", text(row(qualities, 0), R.id.txtQuality));
        assertEquals("360p", text(row(qualities, 1), R.id.txtQuality));
        AppTestSupport.click(row(qualities, 1).findViewById(R.id.txtQuality));
        // Picking a quality closes the picker; reopening it shows the choice selected and
        // automatic quality cleared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppTestSupport.click(bar.getChildAt(bar.getChildCount() - 3));
        qualities = ShadowDialog.getLatestDialog().findViewById(R.id.rvQuality);
        assertTrue(row(qualities, 1).findViewById(R.id.txtQuality).isSelected());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.txtAuto).isSelected());
    }

    @Test
    public void thePlayingListPlaysTheChosenMovie() {
        AppTestSupport.paidPlan("1", "card");
        logIn("member@example.com", "member1234");
        MoviePlayerActivity player = play(1, 1);
        waitFor("the movie to play", () -> playing(player));
        ViewGroup bar = (ViewGroup) video(player).getVideoControls().getChildAt(0);
        AppTestSupport.click(bar.getChildAt(bar.getChildCount() - 2));

        // The playing list is started for a result, so the test builds it and hands its result
        // back to the player through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(MoreRecommendedVideoActivity.class.getName(), request.intent.getComponent().getClassName());
        MoreRecommendedVideoActivity list = Robolectric.buildActivity(MoreRecommendedVideoActivity.class, request.intent).setup().get();
        AppTestSupport.click(row(list.findViewById(R.id.rcv_moreRecommended), 1));
        // Tapping a row finishes the list with a result that names the movie to play.
        assertTrue(list.isFinishing());
        shadowOf(player).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor("the chosen movie", () -> playing(player)
                && "Arena Tour 2019 Part 2".equals(App.getMoviePlaylistManager().getCurrentItem().getTitle()));
    }

    @Test
    public void aMovieResumesWhereItWasLeft() {
        logIn("member@example.com", "member1234");
        MoviePlayerActivity player = play(1, 1);
        // Waiting past 3000 ms makes the saved position clearly distinct from the start.
        waitFor("the movie to play past 3 s", () -> playing(player) && video(player).getCurrentPosition() > 3000);
        player.onBackPressed();
        // Reads back the position the player stored when it was left.
        long left = new ResumeDataStorage(player).getSeekPosition("101position");
        assertTrue(left > 3000);
        // Tears down the finished player and handles any service stop before the movie opens
        // again.
        runServices();

        MoviePlayerActivity again = play(1, 1);
        waitFor("the movie to play again", () -> playing(again));
        // A position at or past the saved one shows that the player seeked to it and did not start
        // from zero.
        assertTrue(video(again).getCurrentPosition() >= left);
    }

    @Test
    public void theGateHoldsBeforeAnythingPlays() {
        logIn("free@example.com", "free12345");
        // A free member on a mobile network: the Wi-Fi dialog must come before the paid-members
        // check.
        network(ConnectivityManager.TYPE_MOBILE);
        MoviePlayerActivity player = play(1, 2);
        AlertDialog dialog = alert("the Wi-Fi only dialog");
        assertEquals(player.getString(R.string.need_to_connect_wifi), message(dialog));
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(player.isFinishing());
        // A null item change shows that nothing reached the playlist manager before the gate held.
        assertNull(App.getMoviePlaylistManager().getCurrentItemChange());

        network(ConnectivityManager.TYPE_WIFI);
        player = play(1, 2);
        dialog = alert("the paid members' dialog");
        assertEquals(player.getString(R.string.erro_paid_member_only), message(dialog));
        assertNull(App.getMoviePlaylistManager().getCurrentItemChange());
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(player.isFinishing());
        AppTestSupport.next(InAppProductsActivity.class);

        App.getApplication().clearSession();
        // With the session cleared, a session id the server does not accept is stored; the
        // player's request then brings up the login dialog and the app drops the session, as the
        // assertNull after it shows.
        new ResumeDataStorage(player).storeSessionId("expired-session");
        player = play(1, 1);
        dialog = alert("the login dialog");
        assertEquals("Your session has expired. Please log in again.", message(dialog));
        assertNull(App.getSessionId());
        assertNull(App.getMoviePlaylistManager().getCurrentItemChange());
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(player.isFinishing());
        assertFalse(video(player).isPlaying());
    }

    @Test
    public void aTicketIsOfferedPerPlanAndAnOwnedOneIsViewed() {
        AppTestSupport.paidPlan("1", "card");
        logIn("member@example.com", "member1234");
        MoviePlayerActivity player = play(2, 1);
        AlertDialog dialog = alert("the ticket dialog");
        assertTrue(message(dialog).contains("A ticket is needed to play this content."));
        assertNull(App.getMoviePlaylistManager().getCurrentItemChange());
        AppTestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // peek leaves the intent queued so that open can still consume it; the copy is reused to
        // build more ticket screens after the store changes.
        Intent ticketIntent = shadowOf(player).peekNextStartedActivity();
        StreamTicketsActivity tickets = open(StreamTicketsActivity.class);
        waitFor("the tickets", () -> tickets.findViewById(R.id.ticketInfoLayout).isShown());
        assertTrue(tickets.findViewById(R.id.paidMemberTicketLayout).isShown());
        assertFalse(tickets.findViewById(R.id.freeMemberTicketLayout).isShown());
        AppTestSupport.click(tickets.findViewById(R.id.btnPaidMemberBuy));
        // Billing is unavailable under Robolectric, so the purchase fails and no ticket purchase
        // is recorded.
        assertEquals("Billing service unavailable on device.", message(alert("billing's answer")));
        assertEquals(0, store.array("ticket_purchases").size());

        // Switching user 1 to the free plan makes a newly built ticket screen show the free
        // layout, with the paid purchase button disabled.
        store.find("users", "id", "1").addProperty("plan", "free");
        StreamTicketsActivity free = Robolectric.buildActivity(StreamTicketsActivity.class, ticketIntent).setup().get();
        waitFor("the free member's tickets", () -> free.findViewById(R.id.freeMemberTicketLayout).isShown());
        assertTrue(free.findViewById(R.id.paidMemberTicketLayout).isShown());
        assertFalse(free.findViewById(R.id.btnPaidMemberBuy).isEnabled());

        // Once the user owns ticket 2, the screen offers View instead of purchase, and it opens
        // the player for the ticketed movie.
        AppTestSupport.own("ticket_purchases", "{user_id: 1, ticket_id: 2}");
        StreamTicketsActivity owned = Robolectric.buildActivity(StreamTicketsActivity.class, ticketIntent).setup().get();
        waitFor("the owned ticket", () -> owned.findViewById(R.id.btnView).isShown());
        AppTestSupport.click(owned.findViewById(R.id.btnView));
        MoviePlayerActivity viewing = open(MoviePlayerActivity.class);
        waitFor("the ticketed movie", () -> playing(viewing));
        assertEquals("Anniversary Live", App.getMoviePlaylistManager().getCurrentItem().getTitle());
    }
}
