/*
 * Covers the shelf of paid books with its reader and the Happy Swing shelf with its reader, each
 * opened from the home menu through Robolectric against the stub server. The helpers open a shelf
 * by menu title, tap a cover by its place in the pager, wait for a reader's exact page count and
 * read its position label. The tests cover reading in both page directions with their seek bars,
 * the badge cleared when Happy Swing opens, screens closed or paused while loading, the login and
 * paid-plan gate in front of a book, and a reader that keeps working after a stop and restart.
 * Each test starts with the session cleared, so sign-in state comes only from the test itself.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.schedulers.TestScheduler;

import jp.co.melvabex.glay.book.BookActivity;
import jp.co.melvabex.glay.book.BookDetailsActivity;
import jp.co.melvabex.glay.happyswing.HappySwingActivity;
import jp.co.melvabex.glay.happyswing.HappySwingDetailsActivity;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.logIn;

/** The shelf of paid books and its reader, the Happy Swing shelf and reader, and the book's gate. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // The gate test depends on starting signed out, so no login may carry over from another
        // test.
        App.getApplication().clearSession();
    }


    /** Opens the home entry with the title and returns the shelf's book covers once they show. */
    private static ViewGroup shelf(int title, Class<? extends Activity> screen) {
        TopActivity top = AppTestSupport.launch();
        ViewGroup menu = top.findViewById(R.id.menuList);
        // Every menu row whose title text equals the resource string is clicked, without stopping
        // at the first, so a duplicated title would be clicked twice.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (top.getString(title).equals(((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString())) {
                AppTestSupport.click(menu.getChildAt(i));
            }
        }
        ViewGroup pager = AppTestSupport.next(screen).findViewById(R.id.viewPagerBook);
        // More than one child means the pager has created covers beyond the first; callers index
        // children 0 and 1.
        AppTestSupport.waitUntil("the shelf", () -> pager.getChildCount() > 1);
        return pager;
    }

    private static void open(ViewGroup shelf, int book) {
        // book indexes the pager's child views, not its adapter, so it reaches only covers the
        // pager has already created.
        AppTestSupport.click(shelf.getChildAt(book).findViewById(R.id.imgBook));
    }

    private static RecyclerView pages(Activity reader, int count) {
        RecyclerView pages = reader.findViewById(R.id.rvBookDetails);
        // count is the exact page total expected, so the wait holds until the adapter is set and
        // reports that many pages.
        AppTestSupport.waitUntil("the pages", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == count);
        return pages;
    }

    private static String label(Activity reader) {
        return ((TextView) reader.findViewById(R.id.txtPositionProgress)).getText().toString();
    }

    private static String dialogMessage() {
        // The dialog may appear only after the tap has returned, so its message is read once the
        // latest dialog is an AlertDialog.
        AppTestSupport.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return AppTestSupport.dialogMessage();
    }

    @Test
    public void aPaidMemberReadsThePaidBooksInTheirDirectionWithTheSeekBar() {
        // The paid plan is put in place before the login, the same order the gate test uses.
        AppTestSupport.paidPlan("1", "card");
        logIn("member@example.com", "member1234");
        ViewGroup shelf = shelf(R.string.menu_book, BookActivity.class);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) shelf).getAdapter().getCount());

        open(shelf, 0);
        BookDetailsActivity reader = AppTestSupport.next(BookDetailsActivity.class);
        RecyclerView pages = pages(reader, 3);
        assertEquals("Photo Book", ((TextView) reader.findViewById(R.id.txtTitle)).getText().toString());
        // The label is position over total and a percentage cut to a whole number: page 1 of 3
        // gives 33, page 2 gives 66 rather than 67, and page 3 gives 100.
        assertEquals("No. 1/3 - 33%", label(reader));
        SeekBar seekBar = reader.findViewById(R.id.seekBarPosition);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Progress is zero-based, so progress 1 shows page 2.
        seekBar.setProgress(1);
        assertEquals("No. 2/3 - 66%", label(reader));

        open(shelf, 1);
        BookDetailsActivity rtl = AppTestSupport.next(BookDetailsActivity.class);
        // The second book reads right to left: its list lays out reversed and the normal seek bar
        // is swapped for a reversed one, whose progress 2 still lands on page 3 of 3.
        assertTrue(((LinearLayoutManager) pages(rtl, 3).getLayoutManager()).getReverseLayout());
        assertEquals(View.GONE, rtl.findViewById(R.id.seekBarPosition).getVisibility());
        assertEquals(View.VISIBLE, rtl.findViewById(R.id.reversedSeekBar).getVisibility());
        ((SeekBar) rtl.findViewById(R.id.reversedSeekBar)).setProgress(2);
        assertEquals("No. 3/3 - 100%", label(rtl));
    }

    @Test
    public void happySwingShowsItsShelfAndReader() {
        // The flag set before the shelf opens must be gone by the time the shelf's covers show.
        new ResumeDataStorage(App.getContext()).setHappySwingBadge("1");
        ViewGroup shelf = shelf(R.string.menu_happy_swing, HappySwingActivity.class);
        assertNull(new ResumeDataStorage(App.getContext()).getHappySwingBadge());
        open(shelf, 1);
        HappySwingDetailsActivity reader = AppTestSupport.next(HappySwingDetailsActivity.class);
        pages(reader, 2);
        assertEquals("Happy Swing vol.2", ((TextView) reader.findViewById(R.id.txtTitle)).getText().toString());
        // The first of two pages gives 50 in the label.
        assertEquals("No. 1/2 - 50%", label(reader));
    }

    @Test
    public void aHappySwingIssueClosedWhileLoadingIsLeftAloneAndOnePausedLoadsOnResume() {
        ViewGroup shelf = shelf(R.string.menu_happy_swing, HappySwingActivity.class);
        // The same cover is tapped twice below: once for the reader that is closed and once for
        // the one that is paused.
        View cover = shelf.getChildAt(1).findViewById(R.id.imgBook);
        TestScheduler requests = AppTestSupport.holdRequests();
        RecyclerView closedPages = (RecyclerView) AppTestSupport.closedWhileLoading(cover, HappySwingDetailsActivity.class, R.id.rvBookDetails);
        pages(AppTestSupport.pausedWhileLoading(cover, HappySwingDetailsActivity.class, requests), 2);
        // The closed reader's page list must still be empty after the paused reader has loaded its
        // two pages.
        assertEquals(0, closedPages.getAdapter().getItemCount());
    }

    /** Signed out: log in, then the book opens; a stale session: log in again; free plan: paid members only. */
    @Test
    public void theBookGateAsksForALoginOrThePaidPlan() {
        AppTestSupport.paidPlan("1", "card");
        ViewGroup shelf = shelf(R.string.menu_book, BookActivity.class);
        open(shelf, 0);
        // Signed out, tapping a cover brings up the login-restore dialog, and confirming it opens
        // the login selector.
        assertEquals(shelf.getContext().getString(R.string.login_restore_dialog_message), dialogMessage());
        AppTestSupport.confirm();
        LoginSelectorActivity selector = AppTestSupport.next(LoginSelectorActivity.class);
        AppTestSupport.click(selector.findViewById(R.id.btnLoginSelectorAccount));
        LoginActivity login = AppTestSupport.next(LoginActivity.class);
        AppTestSupport.logIn(login, "member@example.com", "member1234");
        // Results between activities are handed over by hand here: the login's OK goes to the
        // selector, then the selector's own result code goes to the shelf, which then opens the
        // reader with its three pages.
        shadowOf(selector).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        Activity books = (Activity) shelf.getContext();
        shadowOf(books).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), null);
        pages(AppTestSupport.next(BookDetailsActivity.class), 3);

        // An invented session id makes the reader show the session error and clear the stored id.
        App.setSessionId("stale-session");
        open(shelf, 0);
        AppTestSupport.next(BookDetailsActivity.class);
        assertEquals(books.getString(R.string.session_error), dialogMessage());
        assertNull(App.getSessionId());

        // Signed in with the free account, the second book gives the paid-members-only message
        // instead of its pages.
        logIn("free@example.com", "free12345");
        open(shelf, 1);
        AppTestSupport.next(BookDetailsActivity.class);
        assertEquals(books.getString(R.string.erro_paid_member_only), dialogMessage());
    }

    @Test
    public void theReaderKeepsWorkingAfterGoingToTheBackgroundAndBack() {
        AppTestSupport.paidPlan("1", "card");
        logIn("member@example.com", "member1234");
        // The reader is built straight from its intent factory with book id 1 and its title, so
        // the controller can drive its lifecycle.
        ActivityController<BookDetailsActivity> controller = Robolectric.buildActivity(BookDetailsActivity.class,
                BookDetailsActivity.newIntent(App.getContext(), 1, "Photo Book")).setup();
        BookDetailsActivity reader = controller.get();
        RecyclerView.Adapter<?> first = pages(reader, 3).getAdapter();

        // After the full trip to the background and back, a new adapter instance shows that the
        // pages were loaded again, and the reload layout must be gone after that second load.
        controller.pause().stop().restart().start().resume();
        RecyclerView pages = reader.findViewById(R.id.rvBookDetails);
        AppTestSupport.waitUntil("the pages again", () -> pages.getAdapter() != first);
        assertEquals(View.GONE, reader.findViewById(R.id.reloadLayout).getVisibility());
        ((SeekBar) reader.findViewById(R.id.seekBarPosition)).setProgress(2);
        // The seek bar still moves the pages after the restart: progress 2 is page 3 of 3.
        assertEquals("No. 3/3 - 100%", label(reader));
    }
}
