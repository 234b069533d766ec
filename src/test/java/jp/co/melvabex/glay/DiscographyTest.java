/*
 * Walks the discography from the home menu: a screen of types under a header image, the singles
 * list of the first type, and the pager of titles opened at the tapped single. The helpers chain
 * those steps and wait at each one for an adapter, laid-out rows or the header's bitmap.
 * openSecondSingle runs a Runnable just before the tap on a title, so a test can change the stub
 * server's data at exactly that point. The tests cover the badge and the pager's starting page,
 * recovery through the reload button after a failed load, and screens closed or paused while their
 * requests are held.
 */
package jp.co.melvabex.glay;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.TestScheduler;

import jp.co.melvabex.glay.disco.single.DiscoSingleActivity;
import jp.co.melvabex.glay.disco.title.DiscoTitleActivity;
import jp.co.melvabex.glay.disco.top.DiscoTopActivity;
import jp.co.melvabex.glay.top.TopActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The discography: the types under the header image, the titles of a type, and the pager of titles. */
@RunWith(RobolectricTestRunner.class)
public class DiscographyTest {

    /**
     * Kept so a test can edit the served data through server.store between steps.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /** From the home screen's entry to the discography's types, once they show. */
    private static RecyclerView types(TopActivity top) {
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_disco));
        DiscoTopActivity discoTop = AppTestSupport.next(DiscoTopActivity.class);
        RecyclerView types = discoTop.findViewById(R.id.rvDiscoList);
        ImageView header = discoTop.findViewById(R.id.imgDisco);
        // The type list must report two entries and have at least one laid-out row before the
        // first row's text is read, and the header counts as loaded only once its drawable is a
        // BitmapDrawable.
        AppTestSupport.waitUntil("the types and the header image", () -> types.getAdapter().getItemCount() == 2
                && types.getChildCount() > 0 && header.getDrawable() instanceof BitmapDrawable);
        assertEquals("Singles", ((TextView) types.getChildAt(0).findViewById(R.id.txtType)).getText().toString());
        return types;
    }

    /** The titles of the single screen, once its two show. */
    private static RecyclerView titles(DiscoSingleActivity single) {
        RecyclerView titles = single.findViewById(R.id.rvDiscoList);
        // Two laid-out rows mark the singles as shown; callers tap the second.
        AppTestSupport.waitUntil("the singles", () -> titles.getChildCount() == 2);
        return titles;
    }

    /** From the home screen's entry to the titles of the first type (Singles), the second one tapped. */
    private static DiscoTitleActivity openSecondSingle(TopActivity top, Runnable beforeTap) {
        AppTestSupport.click(types(top).getChildAt(0));
        RecyclerView titles = titles(AppTestSupport.next(DiscoSingleActivity.class));
        // Runs after the singles list has loaded but before the tap, so a data change made here
        // reaches only the title screen's own request.
        beforeTap.run();
        AppTestSupport.click(titles.getChildAt(1));
        return AppTestSupport.next(DiscoTitleActivity.class);
    }

    private static void assertPagerAtSecondSingle(DiscoTitleActivity title) {
        ViewPager pager = title.findViewById(R.id.viewPagerDiscoTitle);
        AppTestSupport.waitUntil("the pager of titles", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds both singles and opens at index 1, the single that was tapped, not at
        // the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Winter Road", ((TextView) title.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aTypeOpensItsTitlesAndATitleOpensThePagerAtIt() {
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setDiscoBadge("1");
        TopActivity top = AppTestSupport.launch();
        assertEquals(View.VISIBLE, AppTestSupport.entry(top, R.string.menu_disco).findViewById(R.id.menuBadge).getVisibility());

        // An empty hook: nothing changes before the tap.
        DiscoTitleActivity title = openSecondSingle(top, () -> { });
        // The stored badge is already cleared by the time the title screen opens.
        assertNull(new ResumeDataStorage(title).getDiscoBadge());
        assertPagerAtSecondSingle(title);
    }

    @Test
    public void reloadAfterAnErrorReloadsTheTitles() {
        JsonElement[] singles = new JsonElement[1];
        // The first entry of discography_types is removed just before the tap, and the title
        // screen ends in its error view; the removed element goes into a one-slot array because a
        // lambda can only write through an effectively final reference.
        DiscoTitleActivity title = openSecondSingle(AppTestSupport.launch(), () -> singles[0] = server.store.array("discography_types").remove(0));
        View reload = title.findViewById(R.id.reloadLayout);
        AppTestSupport.waitUntil("the error", reload::isShown);

        // The removed entry is added back at the end of the array before reload is pressed, and
        // the pager then shows the second single with the error view gone.
        server.store.array("discography_types").add(singles[0]);
        AppTestSupport.click(title.findViewById(R.id.btnReload));
        assertPagerAtSecondSingle(title);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void screensClosedWhileLoadingAreLeftAloneAndOnesPausedLoadOnResume() {
        RecyclerView types = types(AppTestSupport.launch());
        TestScheduler requests = AppTestSupport.holdRequests();
        // The first type row is tapped twice with requests held: the closed singles screen's list
        // must stay empty, while the paused one shows its two titles after resuming.
        RecyclerView closedSingles = (RecyclerView) AppTestSupport.closedWhileLoading(types.getChildAt(0), DiscoSingleActivity.class, R.id.rvDiscoList);
        RecyclerView titles = titles(AppTestSupport.pausedWhileLoading(types.getChildAt(0), DiscoSingleActivity.class, requests));
        assertEquals(0, closedSingles.getAdapter().getItemCount());

        // The same check one level down on the second single, reusing the held scheduler: the
        // paused title screen reaches the pager, and the closed one's reload layout stays gone.
        View closedReload = AppTestSupport.closedWhileLoading(titles.getChildAt(1), DiscoTitleActivity.class, R.id.reloadLayout);
        assertPagerAtSecondSingle(AppTestSupport.pausedWhileLoading(titles.getChildAt(1), DiscoTitleActivity.class, requests));
        assertEquals(View.GONE, closedReload.getVisibility());
    }
}
