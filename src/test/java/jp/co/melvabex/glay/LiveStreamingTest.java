/*
 * Tests live streaming on Robolectric against the stub server and the realtime documents it keeps
 * under its firestore object: the list's on-air and scheduled sections, the detail screen's ticket
 * and sign-in states, the player with paged comments, posting, likes and reactions, and status and
 * badge pushes handed straight to the FCM receiver service. Players are built through a helper
 * that records each controller, so tearDown can destroy them after letting pending work run.
 * settle moves the main looper in 50 ms steps with short real sleeps, for the player's and the
 * realtime documents' work, and push turns key-value strings into a RemoteMessage data map. Each
 * test starts signed out with Firebase's cached app instances cleared.
 */
package jp.co.melvabex.glay;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.melvabex.glay.inappproducts.InAppProductsActivity;
import jp.co.melvabex.glay.livestreaming.LivePlayerActivity;
import jp.co.melvabex.glay.livestreaming.LiveStreamListActivity;
import jp.co.melvabex.glay.livestreaming.detail.LiveStreamDetailActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.service.FCMPushReceiverService;
import jp.co.melvabex.glay.service.NotificationJobService;
import jp.co.melvabex.glay.top.TopActivity;
import stubserver.LiveStreamingHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.text;
import static jp.co.melvabex.glay.AppTestSupport.logIn;
import static jp.co.melvabex.glay.AppTestSupport.confirm;
import static jp.co.melvabex.glay.AppTestSupport.layOut;

/**
 * Live streaming from the home screen: the list, the detail and its tickets, watching, the status
 * and badge pushes, ticket use at the end; then the acl-type and permission branches and the
 * comment rule.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

    private StubServer server;
    /**
     * Holds each controller built by player(), so tearDown can destroy it; a player reached
     * through next() is not in this list.
     */
    private final List<ActivityController<?>> players = new ArrayList<>();
    /**
     * Counts the polls in tearDown; JUnit makes a new test instance for each test, so it starts at
     * zero every time.
     */
    private int settled;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        App.getApplication().clearSession();
        // Clears FirebaseApp's cached instances so each test starts Firebase anew.
        FirebaseApp.clearInstancesForTest();
    }

    /** The players' realtime listeners end with them, once what they asked for has arrived. */
    @After
    public void tearDown() {
        // The condition first holds on its 26th check, so 25 looper steps of 50 ms, about 1.25 s
        // of looper time, run before the players are destroyed.
        settle("the last answers", () -> SystemClock.uptimeMillis() > 0 && ++settled > 25);
        for (ActivityController<?> player : players) {
            player.destroy();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }


    /** Runs the clock (the player's and the realtime documents' work) until the condition holds. */
    private static void settle(String what, BooleanSupplier condition) {
        // A real-time limit of 15 seconds; each round moves the looper 50 ms and sleeps 20 ms of
        // real time, which gives work off the main thread time to advance.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }


    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the alert that shows (waiting for one). */
    private static String alert() {
        // The latest dialog must be an AlertDialog and still showing, so an earlier alert that was
        // dismissed is not read again.
        AppTestSupport.waitUntil("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().isShowing());
        return AppTestSupport.dialogMessage();
    }

    private JsonObject document(String path) {
        // Reads a document by path, such as channels/101, from the store's firestore object; a
        // path that is not there gives null.
        return server.store.object("firestore").getAsJsonObject(path);
    }

    private static void push(String key, String value, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        // more is read as key and value pairs, so it must hold an even number of strings, or the
        // last key's value is read past the end.
        for (int i = 0; i < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        // A fresh receiver service is set up for each push and given the message directly; the
        // looper is then idled so UI updates it posts land before the caller asserts.
        Robolectric.setupService(FCMPushReceiverService.class).onMessageReceived(new RemoteMessage.Builder("glay").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the home screen to the list, once its two sections show. */
    private static LiveStreamListActivity openList() {
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_livestreaming));
        LiveStreamListActivity list = AppTestSupport.next(LiveStreamListActivity.class);
        RecyclerView sections = list.findViewById(R.id.rvLiveStream);
        // Two sections means on-air and scheduled have both arrived; layOut is called so section
        // rows can be reached by child index.
        AppTestSupport.waitUntil("the sections", () -> sections.getAdapter().getItemCount() == 2);
        layOut();
        return list;
    }

    private static RecyclerView onAirRows(LiveStreamListActivity list) {
        // Looks the same id up inside the first section row to reach that section's nested list of
        // streams.
        return ((RecyclerView) list.findViewById(R.id.rvLiveStream)).getChildAt(0).findViewById(R.id.rvLiveStream);
    }

    private static LiveStreamDetailActivity shown(LiveStreamDetailActivity detail) {
        // Any of three states ends the wait: the information area hidden, the user info shown, or
        // the login block shown.
        AppTestSupport.waitUntil("the detail", () -> !detail.findViewById(R.id.informationLayout).isShown()
                || detail.findViewById(R.id.llUserInfo).isShown() || detail.findViewById(R.id.llLogin).isShown());
        return detail;
    }

    /** The list's on-air row (0 free, 1 subscription, 2 pay per view) opened, once its detail shows. */
    private static LiveStreamDetailActivity openDetail(int row) {
        AppTestSupport.click(onAirRows(openList()).getChildAt(row));
        return shown(AppTestSupport.next(LiveStreamDetailActivity.class));
    }

    private static LiveStreamDetailActivity detail(int id) {
        // Opens a detail for any stream id straight from its intent, without going through the
        // list.
        return shown(Robolectric.buildActivity(LiveStreamDetailActivity.class, LiveStreamDetailActivity.newIntent(app(), id)).setup().get());
    }

    private LivePlayerActivity player(android.content.Intent intent) {
        ActivityController<LivePlayerActivity> player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        // Recorded so tearDown destroys it.
        players.add(player);
        return player.get();
    }

    /** The player of a stream, once it plays and shows the comments. */
    private LivePlayerActivity playing(LivePlayerActivity player) {
        RecyclerView comments = player.findViewById(R.id.rvComment);
        TextView pinned = player.findViewById(R.id.txtPinnedMessage);
        // Playing means the quality button is enabled, the first 20 comments are loaded and the
        // pinned message has text.
        settle("the player", () -> player.findViewById(R.id.imgQuality).isEnabled() && comments.getAdapter().getItemCount() == 20
                && pinned.length() > 0);
        return player;
    }

    @Test
    public void theListShowsOnAirAndScheduledStreamsAndARowOpensItsDetail() {
        new ResumeDataStorage(app()).setLiveStreamingBadge("1");
        LiveStreamListActivity list = openList();
        // The stored badge is gone once the list has opened.
        assertNull(new ResumeDataStorage(list).getLiveStreamingBadge());
        RecyclerView sections = list.findViewById(R.id.rvLiveStream);
        assertEquals(list.getString(R.string.label_during_delivery), text(sections.getChildAt(0), R.id.txtHeader));
        assertEquals(3, onAirRows(list).getAdapter().getItemCount());
        // The scheduled section is the second outer row and may be off screen, so the list scrolls
        // and lays out before its holder is taken.
        sections.scrollToPosition(1);
        layOut();
        RecyclerView scheduledRows = sections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rvLiveStream);
        assertEquals(1, scheduledRows.getAdapter().getItemCount());
        assertEquals("2099/12/24 19:00 " + list.getString(R.string.label_delivery_schedule),
                text(scheduledRows.getChildAt(0), R.id.txtSchedule));

        // Row 2 of the on-air list is the pay-per-view stream, as openDetail numbers the rows.
        AppTestSupport.click(onAirRows(list).getChildAt(2));
        LiveStreamDetailActivity detail = shown(AppTestSupport.next(LiveStreamDetailActivity.class));
        assertEquals("Arena tour final live", text(detail.findViewById(android.R.id.content), R.id.txtLiveStreamTitle));
    }

    @Test
    public void anOwnedTicketShowsWatchAndOpensThePlayer() {
        // User 1 is given ticket 301 with one use left before logging in, so the pay-per-view
        // detail shows the purchased state instead of ticket sales.
        AppTestSupport.own("live_ticket_purchases", "{user_id: 1, ticket_id: 301, rest_use_count: 1}");
        logIn("member@example.com", "member1234");
        LiveStreamDetailActivity detail = openDetail(2);
        assertTrue(detail.findViewById(R.id.llTicketPurchased).isShown());
        assertFalse(detail.findViewById(R.id.ticketInfoLayout).isShown());
        assertEquals(detail.getString(R.string.label_live_starting), text(detail.findViewById(android.R.id.content), R.id.txtTicketPurchasedMessage));
        AppTestSupport.click(detail.findViewById(R.id.btnViewLive));
        // The watch button starts the player for stream id 3, passed in the extra.live.stream.id
        // extra.
        assertEquals(3, AppTestSupport.next(LivePlayerActivity.class).getIntent().getIntExtra("extra.live.stream.id", 0));
    }

    @Test
    public void watchingPagesCommentsAndTakesACommentALikeAndAReactionOnce() {
        logIn("member@example.com", "member1234");
        AppTestSupport.click(openDetail(0).findViewById(R.id.btnViewLive));
        // The tap only records a started intent; the test builds the player from that intent
        // itself so it is tracked and can be settled.
        LivePlayerActivity player = playing(player(shadowOf(app()).getNextStartedActivity()));
        View screen = player.findViewById(android.R.id.content);
        assertEquals("Welcome to the studio session!", text(screen, R.id.txtPinnedMessage));
        RecyclerView comments = player.findViewById(R.id.rvComment);
        // Scrolling to the last of the first 20 comments loads the next page, which brings two
        // more for 22.
        comments.scrollToPosition(19);
        settle("the next page", () -> comments.getAdapter().getItemCount() == 22);

        // Choosing to chat publicly brings up the message field; the posted comment makes 23 and
        // is found at adapter position 0 once the list is scrolled back to the top.
        AppTestSupport.click(player.findViewById(R.id.llChatAsPublic));
        ((EditText) player.findViewById(R.id.editChatMessage)).setText("Great show");
        AppTestSupport.click(player.findViewById(R.id.btnSend));
        settle("the posted comment", () -> comments.getAdapter().getItemCount() == 23);
        comments.scrollToPosition(0);
        layOut();
        assertEquals("Great show", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.txtMessage));

        AppTestSupport.click(player.findViewById(R.id.imgLike));
        // The like takes the displayed count to 4, the same value checked in likes_count of
        // channels/101 at the end.
        settle("the like", () -> text(screen, R.id.txtLikeCount).equals("4"));
        View reaction = player.findViewById(R.id.ivReaction);
        // One press and release on the reaction view sends one reaction, which takes
        // reactions_count in channels/101 to 6.
        reaction.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        reaction.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        settle("the reaction", () -> document("channels/101").get("reactions_count").getAsInt() == 6);
        // Eleven more seconds of looper time pass, and both counts must stay the same, so neither
        // the like nor the reaction is sent twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(6, document("channels/101").get("reactions_count").getAsInt());
        assertEquals(4, document("channels/101").get("likes_count").getAsInt());
    }

    @Test
    public void statusPushesUpdateTheOpenListDetailAndPlayer() {
        LiveStreamListActivity list = openList();
        // changeStatus edits the stub store and its returned string becomes the push's value;
        // stream 4 starting appears as a fourth on-air row after the refresh button.
        push("livestreaming_status", LiveStreamingHandlers.changeStatus(server.store, 4, "started"));
        AppTestSupport.click(list.findViewById(R.id.btnRefresh));
        AppTestSupport.waitUntil("the new on-air stream", () -> onAirRows(list).getAdapter().getItemCount() == 4);

        logIn("member@example.com", "member1234");
        // Stream 1 is set to ready without a push before its detail opens, so the watch button
        // starts disabled; the started push then enables it on the open screen.
        LiveStreamingHandlers.changeStatus(server.store, 1, "ready");
        LiveStreamDetailActivity detail = detail(1);
        assertFalse(detail.findViewById(R.id.btnViewLive).isEnabled());
        push("livestreaming_status", LiveStreamingHandlers.changeStatus(server.store, 1, "started"));
        assertTrue(detail.findViewById(R.id.btnViewLive).isEnabled());

        LivePlayerActivity player = playing(player(LivePlayerActivity.newIntent(app(), 1, "")));
        // Stopping stream 1 while its player is playing switches the player to its ended view.
        push("livestreaming_status", LiveStreamingHandlers.changeStatus(server.store, 1, "stopped"));
        settle("the ended view", () -> player.findViewById(R.id.txtLiveEnded).isShown());
    }

    @Test
    public void aBadgePushPostsItsNotificationAndTheHomeScreenShowsTheBadge() throws Exception {
        TopActivity top = AppTestSupport.launch();
        assertEquals(View.GONE, AppTestSupport.entry(top, R.string.menu_livestreaming).findViewById(R.id.menuBadge).getVisibility());
        // The push carries a message, a badge and a menu_badge JSON naming livestreaming; the
        // receiver leaves a pending job for NotificationJobService.
        push("message", "The live starts now", "badge", "1", "menu_badge", "{\"livestreaming\":\"1\"}");
        JobInfo job = app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(NotificationJobService.class.getName(), job.getService().getClassName());
        // JobParameters has no public constructor, so one is built by reflection from the pending
        // job's id and extras with defaults elsewhere; running the job service by hand then posts
        // a notification whose text is the push's message.
        JobParameters parameters = JobParameters.class.getConstructor(android.os.IBinder.class, String.class, int.class,
                android.os.PersistableBundle.class, android.os.Bundle.class, android.content.ClipData.class, int.class, boolean.class,
                boolean.class, boolean.class, android.net.Uri[].class, String[].class, android.net.Network.class)
                .newInstance(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null);
        Robolectric.setupService(NotificationJobService.class).onStartJob(parameters);
        assertEquals("The live starts now", shadowOf(app().getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).extras.getString("android.text"));

        // The home screen in front shows the badge at once.
        assertEquals(View.VISIBLE, AppTestSupport.entry(top, R.string.menu_livestreaming).findViewById(R.id.menuBadge).getVisibility());
    }

    @Test
    public void theEndOfALiveUsesTheOwnedTicketOnTheServer() {
        AppTestSupport.own("live_ticket_purchases", "{user_id: 1, ticket_id: 301, rest_use_count: 1}");
        logIn("member@example.com", "member1234");
        // The wait polls this purchase until its remaining use count drops from 1 to 0 after
        // stream 3, the pay-per-view stream, is pushed as stopped.
        JsonObject purchase = server.store.find("live_ticket_purchases", "ticket_id", "301");
        push("livestreaming_status", LiveStreamingHandlers.changeStatus(server.store, 3, "stopped"));
        AppTestSupport.waitUntil("the ticket use", () -> purchase.get("rest_use_count").getAsInt() == 0);
    }

    @Test
    public void theDetailFollowsTheAclTypeTheSalePeriodAndTheSignIn() {
        // Signed out, pay-per-view stream 3 asks the user to log in to buy and its login button
        // opens the selector; stream 4 is still before its sale period and stream 5 has finished.
        LiveStreamDetailActivity signedOut = detail(3);
        assertTrue(signedOut.findViewById(R.id.txtLoginToPurchaseTicket).isShown());
        AppTestSupport.click(signedOut.findViewById(R.id.btnLogin));
        AppTestSupport.next(LoginSelectorActivity.class);
        assertEquals(signedOut.getString(R.string.label_before_product_sale), text(detail(4).findViewById(android.R.id.content), R.id.txtNoTicket));
        assertTrue(detail(5).findViewById(R.id.llLiveStreamFinished).isShown());

        // With the free account, free stream 1 can be watched, subscription stream 2 is for the
        // paid plan and its purchase link opens the in-app products screen, and pay-per-view
        // stream 3 has its paid-member buy button disabled.
        logIn("free@example.com", "free12345");
        assertTrue(detail(1).findViewById(R.id.btnViewLive).isEnabled());
        LiveStreamDetailActivity subscription = detail(2);
        assertTrue(subscription.findViewById(R.id.llPaidPlanOnly).isShown());
        AppTestSupport.click(subscription.findViewById(R.id.llPurchasePlan));
        AppTestSupport.next(InAppProductsActivity.class);

        LiveStreamDetailActivity payPerView = detail(3);
        assertFalse(payPerView.findViewById(R.id.btnPaidMemberBuy).isEnabled());
        // The free-member purchase is met by an alert, and no ticket purchase reaches the store.
        AppTestSupport.click(payPerView.findViewById(R.id.btnFreeMemberBuy));
        alert();
        assertEquals(0, server.store.array("ticket_purchases").size());
    }

    @Test
    public void thePlayerAsksThePermissionOfTheAclTypeBeforeItsUrl() {
        player(LivePlayerActivity.newIntent(app(), 1, ""));
        // Signed out, even the free stream's player shows the session error.
        assertEquals(app().getString(R.string.session_error), alert());

        logIn("free@example.com", "free12345");
        String[] messages = {app().getString(R.string.error_available_paid_plan_user), app().getString(R.string.error_available_ticket_purchased_user)};
        // Ids 2 and 3 map to messages[0] and messages[1]: the subscription stream needs the paid
        // plan and the pay-per-view stream needs a bought ticket; the quality button stays
        // disabled, so the player never reaches playing, and the negative button finishes it.
        for (int id = 2; id <= 3; id++) {
            LivePlayerActivity player = player(LivePlayerActivity.newIntent(app(), id, ""));
            assertEquals(messages[id - 2], alert());
            assertFalse(player.findViewById(R.id.imgQuality).isEnabled());
            AppTestSupport.click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
            assertTrue(player.isFinishing());
        }
        // Stream 5 has already finished, so its player goes to the ended view.
        LivePlayerActivity ended = player(LivePlayerActivity.newIntent(app(), 5, ""));
        AppTestSupport.waitUntil("the ended view", () -> ended.findViewById(R.id.txtLiveEnded).isShown());
    }

    @Test
    public void aNicknameIsSetBeforeCommentingAndTheCommentRuleHolds() {
        logIn("member@example.com", "member1234");
        JsonObject member = server.store.find("users", "id", "1");
        // With user 1's nickname removed from the store, chatting publicly asks for one first: the
        // prompt is confirmed, the name typed, then confirmed again.
        member.remove("nickname");
        LivePlayerActivity player = playing(player(LivePlayerActivity.newIntent(app(), 1, "")));
        AppTestSupport.click(player.findViewById(R.id.llChatAsPublic));
        confirm();
        // The first EditText in the dialog's view tree is the nickname field.
        EditText nickname = find(dialog().getWindow().getDecorView(), EditText.class);
        nickname.setText("Neo");
        confirm();
        // The wait sees the name saved in the store; then a registered notice shows, and
        // dismissing it shows the message field.
        AppTestSupport.waitUntil("the nickname", () -> member.has("nickname"));
        assertEquals(player.getString(R.string.label_nickname_registered), alert());
        assertEquals("Neo", member.get("nickname").getAsString());
        confirm();
        assertTrue(player.findViewById(R.id.sendMessageLayout).isShown());

        EditText message = player.findViewById(R.id.editChatMessage);
        // 201 characters leaves send disabled, and so does a message of only ideographic spaces; a
        // message with a banned word is refused only on send, with an alert.
        message.setText(new String(new char[201]).replace('\0', 'a'));
        assertFalse(player.findViewById(R.id.btnSend).isEnabled());
        message.setText("\u3000\u3000");
        assertFalse(player.findViewById(R.id.btnSend).isEnabled());
        message.setText("what an ngword");
        AppTestSupport.click(player.findViewById(R.id.btnSend));
        assertEquals(player.getString(R.string.comment_contains_NG_words), alert());
    }

    @Test
    public void anotherUserIsBlockedAndReportedAndTheChosenQualityIsMarked() {
        logIn("member@example.com", "member1234");
        LivePlayerActivity player = playing(player(LivePlayerActivity.newIntent(app(), 1, "")));
        RecyclerView comments = player.findViewById(R.id.rvComment);
        // A long press on the first comment opens a list of actions: item 0 blocks its author and
        // item 1 reports them, each confirmed in a second dialog.
        comments.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        dialog().getListView().performItemClick(null, 0, 0);
        confirm();
        // layOut runs inside the wait so the rebound row shows the blocked-user text.
        AppTestSupport.waitUntil("the blocked user's comments hidden", () -> {
            layOut();
            return text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.txtMessage).equals(player.getString(R.string.message_blocked_user));
        });
        assertEquals(1, server.store.array("live_blocks").size());
        comments.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        dialog().getListView().performItemClick(null, 1, 1);
        confirm();
        AppTestSupport.waitUntil("the report", () -> server.store.array("live_reports").size() == 1);
        // The report's to field carries the author's id, 10002.
        assertEquals(10002, server.store.array("live_reports").get(0).getAsJsonObject().get("to").getAsInt());

        // The quality dialog's second row is 360p; after picking it and reopening the dialog, that
        // row is selected and the first is not.
        AppTestSupport.click(player.findViewById(R.id.imgQuality));
        layOut();
        RecyclerView qualities = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals("360p", text(qualities.getChildAt(1), R.id.txtQuality));
        AppTestSupport.click(qualities.getChildAt(1).findViewById(R.id.txtQuality));
        AppTestSupport.click(player.findViewById(R.id.imgQuality));
        layOut();
        qualities = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        assertTrue(qualities.getChildAt(1).findViewById(R.id.txtQuality).isSelected());
        assertFalse(qualities.getChildAt(0).findViewById(R.id.txtQuality).isSelected());
    }

    /** The first view of the type under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, the view itself before its children in order; a view that is not a
        // group ends the loop at once, and null comes back when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
