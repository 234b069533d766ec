/*
 * Robolectric tests that drive the live screens from the home screen against the stub server. They
 * cover the list, its date cases, the detail with its events and web link, recovery after failed
 * loads, and a detail paused while it loads. Each test starts through openLiveList or its own
 * launch, taps rows read through row, and polls with AppTestSupport.waitUntil until an adapter is
 * set before it asserts anything. setUp assigns the server before each test, and the reload test
 * edits its store between steps so that requests fail and then succeed.
 */
package jp.co.melvabex.glay;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.schedulers.TestScheduler;

import jp.co.melvabex.glay.adapter.LiveRecyclerViewAdapter;
import jp.co.melvabex.glay.live.LiveActivity;
import jp.co.melvabex.glay.live.LiveDetailActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.DefaultActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static jp.co.melvabex.glay.AppTestSupport.text;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * The server whose store the reload test rewrites between steps, first to break requests and
     * then to restore them.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /** From the home screen to the live list, waiting for its rows. */
    private static RecyclerView openLiveList() {
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_live));
        RecyclerView list = AppTestSupport.next(LiveActivity.class).findViewById(R.id.rvLive);
        // The adapter is set only once the list request has answered, so a non-null adapter marks
        // the end of the load; reading rows earlier would find no holders.
        AppTestSupport.waitUntil("the lives", () -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView returns null here for a position with no laid-out holder, so callers ask
        // only for positions that are bound on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    @Test
    public void aLiveOpensItsDetailWithItsEventsAndItsLinkOpensTheWebPage() {
        // The badge is set before the list opens, so the assertNull after it shows that opening
        // the list clears the badge.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setLiveBadge("1");
        RecyclerView list = openLiveList();
        assertNull(new ResumeDataStorage(list.getContext()).getLiveBadge());
        // The seed has four lives in a fixed order, and theListShowsNoDatesARangeOrOneDate depends
        // on that order for its row positions.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Summer Arena Tour", text(row(list, 0), R.id.tvPlaceLive));

        AppTestSupport.click(row(list, 0));
        LiveDetailActivity detail = AppTestSupport.next(LiveDetailActivity.class);
        RecyclerView events = detail.findViewById(R.id.rvLiveDetail);
        AppTestSupport.waitUntil("the events", () -> events.getAdapter() != null);
        assertEquals(2, events.getAdapter().getItemCount());
        View first = events.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Saitama Arena", text(first, R.id.tvArena));
        assertEquals("Doors open one hour early.", text(first, R.id.tvDetails));
        // The description sits outside the events list, so it is looked up from the activity's
        // content root instead of from a row.
        assertEquals("Twelve shows in six cities.", text(detail.findViewById(android.R.id.content), R.id.txtDescription));

        AppTestSupport.click(detail.findViewById(R.id.txtMoreDetails));
        assertEquals("https://www.example.com/live/1",
                AppTestSupport.next(DefaultActivity.class).getIntent().getStringExtra(DefaultActivity.EXTRA_URL));
    }

    @Test
    public void theListShowsNoDatesARangeOrOneDate() {
        RecyclerView list = openLiveList();
        // Each of the four rows covers one date case: row 0 a start-to-end range, row 1 equal
        // start and end dates, row 2 no dates, and row 3 a start date only.
        View range = row(list, 0);
        assertEquals("2024/07/06", text(range, R.id.tvSDLive));
        assertEquals(View.VISIBLE, range.findViewById(R.id.txtTo).getVisibility());
        assertEquals("2024/08/25", text(range, R.id.tvEDLive));

        View sameDay = row(list, 1);
        assertEquals("2024/11/03", text(sameDay, R.id.tvSDLive));
        assertEquals(View.GONE, sameDay.findViewById(R.id.txtTo).getVisibility());
        assertEquals(View.GONE, sameDay.findViewById(R.id.tvEDLive).getVisibility());

        // With no dates, the whole date layout is hidden, not just its parts.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.llDateLayout).getVisibility());

        View startOnly = row(list, 3);
        assertEquals(View.VISIBLE, startOnly.findViewById(R.id.llDateLayout).getVisibility());
        assertEquals("2025/02/14", text(startOnly, R.id.tvSDLive));
        assertEquals(View.GONE, startOnly.findViewById(R.id.txtTo).getVisibility());

        // A recycled row shows only the dates of the live it shows now.
        LiveRecyclerViewAdapter adapter = (LiveRecyclerViewAdapter) list.getAdapter();
        // Rebinding row 0's holder with row 3's data checks that binding resets the "to" mark and
        // the end date, instead of leaving them VISIBLE from the range it showed before.
        adapter.onBindViewHolder((LiveRecyclerViewAdapter.LiveViewHolder) list.findViewHolderForAdapterPosition(0), 3);
        assertEquals("2025/02/14", text(range, R.id.tvSDLive));
        assertEquals(View.GONE, range.findViewById(R.id.tvEDLive).getVisibility());
    }

    @Test
    public void afterAnErrorAndABackgroundTripReloadLoadsTheListAndTheDetail() throws Exception {
        // The server fails on the list (its lives are not a list), then works again.
        JsonObject broken = StubServer.readSeed(AppTestSupport.SEED);
        // Replacing the lives array with an object makes the list request fail, so the reload
        // panel is shown.
        broken.add("lives", new JsonObject());
        server.store.reset(broken);
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_live));
        ActivityController<LiveActivity> live = AppTestSupport.nextController(LiveActivity.class);
        View reload = live.get().findViewById(R.id.reloadLayout);
        AppTestSupport.waitUntil("the reload panel", reload::isShown);
        // The pause and resume between the error and the retry check that reload still works after
        // the screen has gone to the background.
        live.pause().resume();
        // The seed is restored before the tap so that the retried request succeeds.
        server.store.reset(StubServer.readSeed(AppTestSupport.SEED));
        AppTestSupport.click(live.get().findViewById(R.id.btnReload));
        RecyclerView list = live.get().findViewById(R.id.rvLive);
        AppTestSupport.waitUntil("the lives", () -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());

        // The live is gone from the server when its detail opens (404), then is back.
        JsonArray lives = server.store.array("lives");
        // The removed element is kept so that it can be put back after the detail fails.
        JsonElement first = lives.remove(0);
        AppTestSupport.click(row(list, 0));
        ActivityController<LiveDetailActivity> detail = AppTestSupport.nextController(LiveDetailActivity.class);
        View detailReload = detail.get().findViewById(R.id.reloadLayout);
        AppTestSupport.waitUntil("the detail's reload panel", detailReload::isShown);
        detail.pause().resume();
        lives.add(first);
        AppTestSupport.click(detail.get().findViewById(R.id.btnReload));
        RecyclerView events = detail.get().findViewById(R.id.rvLiveDetail);
        AppTestSupport.waitUntil("the events", () -> events.getAdapter() != null);
        assertEquals(2, events.getAdapter().getItemCount());
    }

    @Test
    public void aDetailPausedWhileLoadingLoadsOnResume() {
        RecyclerView list = openLiveList();
        // Requests are held on the returned scheduler, which lets the helper pause the detail
        // while its load is still pending; the events must then appear after resume.
        TestScheduler requests = AppTestSupport.holdRequests();
        LiveDetailActivity detail = AppTestSupport.pausedWhileLoading(row(list, 0), LiveDetailActivity.class, requests);
        RecyclerView events = detail.findViewById(R.id.rvLiveDetail);
        AppTestSupport.waitUntil("the events", () -> events.getAdapter() != null);
        assertEquals(2, events.getAdapter().getItemCount());
    }
}
