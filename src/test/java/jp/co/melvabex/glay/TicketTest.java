/*
 * Drives the ticket screens under Robolectric against a StubServer whose JSON store each test
 * seeds and reads back. setUp seeds purchases and logs in. The helpers go from the home menu to
 * the ticket list and on to a purchase page, and build multi-touch events from millimetre contact
 * layouts scaled by the display's dpi. The UI tests check the tabs and paging, a purchase's
 * details, stamping against rest_use_count and the error dialogs. The last test calls the
 * recognizer directly with turned, incomplete, mirrored and scaled layouts and with config files
 * it must reject.
 */
package jp.co.melvabex.glay;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import jp.co.dratera.digishot.AndroidQueryHelper;
import jp.co.dratera.digishot.Block;
import jp.co.dratera.digishot.kift.KIFTBlockRecognizer;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.Ticket.TicketListActivity;
import jp.co.melvabex.glay.view.Ticket.purchase.TicketPurchaseDetailsActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.text;
import static jp.co.melvabex.glay.AppTestSupport.layOut;

/** My tickets, a bought ticket and stamping it, from the home screen; then the stamp recognizer's rules. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /** The tetra stamp's contacts (apexes, then the member) in millimetres, around the block centre (14, 14). */
    private static final double[][] TETRA = {{2, 8}, {26, 2}, {10, 26}, {20, 18}};

    /**
     * The server of the running test; tests seed and check purchases and events through its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        App.getApplication().clearSession();
        // Six purchases, each with one use left. Ticket 101 has 1001 and 1002 of user 1 and 1004
        // of user 2, ticket 102 has 1003, and ticket 201 has 2001 and 2002. The tests below open
        // and stamp 1002 and the ticket 201 pair.
        AppTestSupport.own("event_ticket_purchases",
                "{ticket_purchase_id: 1001, ticket_id: 101, user_id: 1, ticket_purchase_code: 'Block A, row 3, seat 12', rest_use_count: 1}",
                "{ticket_purchase_id: 1002, ticket_id: 101, user_id: 1, ticket_purchase_code: 'Block A, row 3, seat 13', rest_use_count: 1, fellow_name: \"member's guest\"}",
                "{ticket_purchase_id: 1003, ticket_id: 102, user_id: 1, ticket_purchase_code: 'Floor 2, row 1, seat 5', rest_use_count: 1}",
                "{ticket_purchase_id: 2001, ticket_id: 201, user_id: 1, ticket_purchase_code: 'CAFE-0001', rest_use_count: 1}",
                "{ticket_purchase_id: 2002, ticket_id: 201, user_id: 1, ticket_purchase_code: 'CAFE-0002', rest_use_count: 1, fellow_name: \"member's guest\"}",
                "{ticket_purchase_id: 1004, ticket_id: 101, user_id: 2, ticket_purchase_code: 'Block C, row 9, seat 1', rest_use_count: 1}");
        // Logs in through the real login screen after the purchases exist, so the first ticket
        // requests run with a session.
        AppTestSupport.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "member@example.com", "member1234");
    }

    /**
     * Scans the home menu rows for the one titled with the menu_ticket string, clicks it and
     * returns the activity it starts. If no row matches, the AssertionError below fails the test.
     */
    private static TicketListActivity openTickets() {
        TopActivity top = AppTestSupport.launch();
        ViewGroup menu = top.findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString().equals(top.getString(R.string.menu_ticket))) {
                AppTestSupport.click(menu.getChildAt(i));
                return AppTestSupport.next(TicketListActivity.class);
            }
        }
        throw new AssertionError("no ticket entry");
    }

    /** The list of a tab (0 LIVE, 1 EVENT), once it shows the given number of rows (events and the loading row). */
    private static RecyclerView list(TicketListActivity tickets, int tab, int rows) {
        // Depends on the fragment manager listing the tab fragments in tab order.
        Fragment fragment = tickets.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.rVTicketList);
        // Waits for the exact count, so a page that loaded more rows than expected also keeps
        // waiting.
        AppTestSupport.waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        // Lays out the views so getChildAt below finds row views and not just adapter items.
        layOut();
        return list;
    }


    /** Opens the purchase screen from the first event's ticket row of a tab. */
    private static TicketPurchaseDetailsActivity openPurchase(int tab, int ticketRow) {
        // Counts from list's rule: LIVE shows 2 seeded events plus the loading row (3), EVENT
        // shows 1 plus the loading row (2).
        RecyclerView list = list(openTickets(), tab, tab == 0 ? 3 : 2);
        // The first event's nested ticket rows; ticketRow picks one of them, so LIVE row 1 is seat
        // 13, purchase 1002.
        RecyclerView rows = list.getChildAt(0).findViewById(R.id.rVEventList);
        AppTestSupport.click(rows.getChildAt(ticketRow));
        TicketPurchaseDetailsActivity purchase = AppTestSupport.next(TicketPurchaseDetailsActivity.class);
        RecyclerView pages = purchase.findViewById(R.id.rvp_ticket_purchase_detail_item);
        // The page adapter fills only after the purchase loads, and page() needs a laid-out item.
        AppTestSupport.waitUntil("the ticket", () -> pages.getAdapter().getItemCount() > 0);
        layOut();
        return purchase;
    }

    private static View page(TicketPurchaseDetailsActivity purchase) {
        RecyclerView pages = purchase.findViewById(R.id.rvp_ticket_purchase_detail_item);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // findFirstCompletelyVisibleItemPosition gives NO_POSITION when no page is fully shown,
        // and then this returns null.
        return layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition());
    }

    /**
     * The same display feeds the mm-to-px scale in touches and the recognizer in the last test, so
     * both use one density.
     */
    private static Display display() {
        return RuntimeEnvironment.getApplication().getSystemService(WindowManager.class).getDefaultDisplay();
    }

    /** The pointer-down event of a finger landing while the others are down, at the points (mm) turned and moved to (cx, cy) px. */
    private static MotionEvent touches(double[][] points, double degrees, float cx, float cy) {
        DisplayMetrics metrics = new DisplayMetrics();
        display().getRealMetrics(metrics);
        // xdpi is dots per inch, so dividing by 25.4 gives pixels per millimetre; at 160 xdpi that
        // is about 6.3 px/mm.
        double pxPerMm = metrics.xdpi / 25.4, turn = Math.toRadians(degrees);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Offsets from the block centre (14, 14), so the turn pivots on the centre and the
            // centre lands on (cx, cy). For example, TETRA[0] (2, 8) becomes (-12, -6).
            double x = points[i][0] - 14, y = points[i][1] - 14;
            // A standard rotation. Screen y grows downward, so positive degrees turn the layout
            // clockwise on screen.
            coords[i].x = (float) (cx + (x * Math.cos(turn) - y * Math.sin(turn)) * pxPerMm);
            coords[i].y = (float) (cy + (x * Math.sin(turn) + y * Math.cos(turn)) * pxPerMm);
        }
        // Pointer index points.length - 1 goes into the action, so the last contact (the member)
        // is the finger that lands while the others are down; with 4 points that is index 3
        // shifted by ACTION_POINTER_INDEX_SHIFT.
        int action = MotionEvent.ACTION_POINTER_DOWN | ((points.length - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; the remaining arguments are meta state, button state,
        // x and y precision 1, device id, edge flags, source and flags.
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Tests edit the returned object to change a purchase before the app reads it, and read it to
     * see what the app sent.
     */
    private static JsonObject purchase(StubServer server, int id) {
        return server.store.find("event_ticket_purchases", "ticket_purchase_id", String.valueOf(id));
    }

    private static String stampAndReadMessage(TicketPurchaseDetailsActivity purchase) {
        // Turned -20° around (150, 200); any valid placement would do, since only the answer
        // matters here.
        purchase.dispatchTouchEvent(touches(TETRA, -20, 150, 200));
        AppTestSupport.waitUntil("the stamp answer", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String message = AppTestSupport.dialogMessage();
        // Dismissed so that isShowing checks after this call see the next dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    @Test
    public void myTicketsShowLiveAndEventTabsAndLoadMorePagesOnScroll() {
        // 31 copies of the first event, each with its own ticket id 500+i and a purchase of that
        // ticket copied from 1003.
        for (int i = 0; i < 31; i++) {
            JsonObject event = server.store.array("ticket_events").get(0).getAsJsonObject().deepCopy();
            event.addProperty("event_name", "Extra show " + i);
            event.getAsJsonArray("tickets").get(0).getAsJsonObject().addProperty("ticket_id", 500 + i);
            server.store.array("ticket_events").add(event);
            JsonObject bought = purchase(server, 1003).deepCopy();
            bought.addProperty("ticket_purchase_id", 5000 + i);
            bought.addProperty("ticket_id", 500 + i);
            server.store.array("event_ticket_purchases").add(bought);
        }
        // A badge set before opening must be cleared by the list screen, as the assertion after it
        // checks.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setTicketBadge("1");
        TicketListActivity tickets = openTickets();
        assertNull(new ResumeDataStorage(tickets).getTicketBadge());
        TabLayout tabs = tickets.findViewById(R.id.tabLayout);
        assertEquals("LIVE", tabs.getTabAt(0).getText().toString());
        assertEquals("EVENT", tabs.getTabAt(1).getText().toString());

        // 31 rows by list's rule: one page of 30 events plus the loading row.
        RecyclerView live = list(tickets, 0, 31);
        View first = live.getChildAt(0);
        assertEquals("Summer Arena Tour", text(first, R.id.tVTicketName));
        RecyclerView rows = first.findViewById(R.id.rVEventList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Tokyo Bay Arena", text(rows.getChildAt(0), R.id.tVVenueName));
        assertEquals("2099年08月01日(土)", text(rows.getChildAt(0), R.id.tVEventDate));
        // Scrolling to index 30, the loading row, asks for the next page. That brings all 2 + 31 =
        // 33 live events plus the loading row, which is 34.
        live.scrollToPosition(30);
        list(tickets, 0, 34);

        // The EVENT tab holds only the cafe event and the loading row.
        RecyclerView cafe = list(tickets, 1, 2);
        assertEquals("Fan Club Cafe", text(cafe.getChildAt(0), R.id.tVTicketName));
    }

    @Test
    public void aTicketRowOpensItsPurchaseWithItsDetailsAndUse() {
        // Marked used before the screen opens, so the page must show the stamp image from the
        // loaded data alone.
        purchase(server, 1002).addProperty("rest_use_count", 0);
        TicketPurchaseDetailsActivity purchase = openPurchase(0, 1);
        View page = page(purchase);
        assertEquals("Block A, row 3, seat 13", text(page, R.id.txtSeat));
        assertEquals("Tokyo Bay Arena", text(page, R.id.txtVenueName));
        assertEquals("17:00", text(page, R.id.txtEventTime));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgStamp).getVisibility());
    }

    @Test
    public void theStampsTouchesMarkTheOpenedPurchaseUsedOnce() {
        TicketPurchaseDetailsActivity purchase = openPurchase(0, 1);
        // An unused purchase hides the stamp image until it is stamped.
        assertEquals(View.GONE, page(purchase).findViewById(R.id.imgStamp).getVisibility());

        purchase.dispatchTouchEvent(touches(TETRA, 35, 160, 230));
        // Waits both for the server-side count to drop and for the answer dialog to close, so
        // layOut afterwards sees the updated page.
        AppTestSupport.waitUntil("the stamp", () -> purchase(server, 1002).get("rest_use_count").getAsInt() == 0
                && !ShadowDialog.getLatestDialog().isShowing());
        layOut();
        assertEquals(View.VISIBLE, page(purchase).findViewById(R.id.imgStamp).getVisibility());
        // The stamp sent records the recognized kind; 1057 is the tetra's kind code, as the
        // recognizer test shows.
        assertEquals(1057, purchase(server, 1002).getAsJsonObject("stamp").get("kind_code").getAsInt());
        // Purchase 1001 has the same ticket but is untouched, so only the opened purchase 1002 is
        // used.
        assertEquals(1, purchase(server, 1001).get("rest_use_count").getAsInt());

        purchase.dispatchTouchEvent(touches(TETRA, 35, 160, 230));
        // A used purchase must not send again, so no new dialog is open.
        assertFalse("a second stamp is sent", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stampErrorsShowTheirMessagesAndNoStampIsNotSent() {
        // EVENT tab, first ticket row: the cafe ticket 201.
        TicketPurchaseDetailsActivity purchase = openPurchase(1, 0);
        // The member contact is moved to (10, 12), so the four touches match no stamp and nothing
        // is sent.
        double[][] misplaced = {TETRA[0], TETRA[1], TETRA[2], {10, 12}};
        purchase.dispatchTouchEvent(touches(misplaced, 0, 150, 200));
        assertFalse("no stamp was sent", ShadowDialog.getLatestDialog().isShowing());

        // The third stored event; this test moves its stamp_end_datetime into the past and back.
        JsonObject event = server.store.array("ticket_events").get(2).getAsJsonObject();
        event.addProperty("stamp_end_datetime", "2001-01-01 00:00:00");
        // An end time already passed gives the time error message.
        assertEquals(purchase.getString(R.string.stamp_time_error), stampAndReadMessage(purchase));
        event.addProperty("stamp_end_datetime", "2099-12-31 23:59:59");
        purchase(server, 2002).addProperty("rest_use_count", 0);
        // With 2002 already used, the answer is stamp_failed, and 2001 below keeps its use, so a
        // failure uses up nothing.
        assertEquals(purchase.getString(R.string.stamp_failed), stampAndReadMessage(purchase));
        assertEquals(1, purchase(server, 2001).get("rest_use_count").getAsInt());

        purchase(server, 2002).addProperty("rest_use_count", 1);
        purchase.dispatchTouchEvent(touches(TETRA, -20, 150, 200));
        AppTestSupport.waitUntil("the cafe stamp", () -> purchase(server, 2002).get("rest_use_count").getAsInt() == 0
                && !ShadowDialog.getLatestDialog().isShowing());
        layOut();
        // One successful stamp here uses both cafe purchases, unlike the LIVE test where 1001 kept
        // its use.
        assertEquals(0, purchase(server, 2001).get("rest_use_count").getAsInt());
        assertEquals(View.VISIBLE, page(purchase).findViewById(R.id.imgStamp).getVisibility());
    }

    @Test
    public void recognizerFindsTheTurnedStampAndRefusesOtherTouchesAndConfigs() {
        AndroidQueryHelper helper = new AndroidQueryHelper(display(), AndroidQueryHelper.StampType.StampTypeTetra);
        // Turned 120° around (140, 220); the recognizer must give back that centre and turn.
        Block[] blocks = helper.recognize(touches(TETRA, 120, 140, 220), null);
        assertEquals(1, blocks.length);
        assertEquals(1057, blocks[0].getKindCode());
        // The centre comes back within half a pixel, so the reported centre is the block centre
        // (14, 14) mm, not a contact.
        assertEquals(140, blocks[0].getCenterX(), 0.5);
        assertEquals(220, blocks[0].getCenterY(), 0.5);
        // Rotation is reported in radians.
        assertEquals(Math.toRadians(120), blocks[0].getRotation(), 1e-3);

        // Three apexes without the member are not a block.
        assertEquals(0, helper.recognize(touches(new double[][]{TETRA[0], TETRA[1], TETRA[2]}, 0, 140, 220), null).length);
        // TETRA flipped top to bottom (y becomes 28 - y). No turn reaches a reflection, so it must
        // be refused.
        double[][] mirrored = {{2, 20}, {26, 26}, {10, 2}, {20, 10}};
        assertEquals(0, helper.recognize(touches(mirrored, 0, 140, 220), null).length);
        double[][] larger = new double[4][];
        for (int i = 0; i < 4; i++) {
            // Scales by 1.2 about the centre, since x * 1.2 - 2.8 = 14 + (x - 14) * 1.2; for
            // example, (2, 8) becomes (-0.4, 6.8). The shape is kept but the size is 20% off, so a
            // refusal shows size is checked.
            larger[i] = new double[]{TETRA[i][0] * 1.2 - 2.8, TETRA[i][1] * 1.2 - 2.8};
        }
        assertEquals(0, helper.recognize(touches(larger, 0, 140, 220), null).length);

        for (String config : new String[]{"other_copyright.json", "two_apex0.json"}) {
            try {
                new KIFTBlockRecognizer(config);
                // fail throws an AssertionError, which is not a RuntimeException, so it escapes
                // the catch below and fails the test.
                fail(config + " was accepted");
            } catch (RuntimeException expected) {
                // Either message passes for either file.
                assertTrue(expected.getMessage(), expected.getMessage().matches("Wrong config content.|apex0 size must be 1"));
            }
        }
    }
}
