package jp.co.melvabex.glay;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import jp.co.melvabex.glay.livestreaming.LiveStreamListActivity;
import jp.co.melvabex.glay.livestreaming.detail.LiveStreamDetailActivity;
import jp.co.melvabex.glay.top.TopActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Live streaming from the home screen: the list, the detail and its tickets, watching, the status pushes, ticket use at the end. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        App.getApplication().clearSession();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the screen lay out what arrived. */
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** From the home screen to the list, once its two sections show. */
    private static LiveStreamListActivity openList() {
        TopActivity top = AppTestSupport.launch();
        AppTestSupport.click(AppTestSupport.entry(top, R.string.menu_livestreaming));
        LiveStreamListActivity list = AppTestSupport.next(LiveStreamListActivity.class);
        RecyclerView sections = list.findViewById(R.id.rvLiveStream);
        AppTestSupport.waitUntil("the sections", () -> sections.getAdapter().getItemCount() == 2);
        layOut();
        return list;
    }

    @Test
    public void theListShowsOnAirAndScheduledStreamsAndARowOpensItsDetail() {
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setLiveStreamingBadge("1");
        LiveStreamListActivity list = openList();
        assertNull(new ResumeDataStorage(list).getLiveStreamingBadge());
        RecyclerView sections = list.findViewById(R.id.rvLiveStream);
        View onAir = sections.getChildAt(0);
        assertEquals(list.getString(R.string.label_during_delivery), text(onAir, R.id.txtHeader));
        RecyclerView onAirRows = onAir.findViewById(R.id.rvLiveStream);
        assertEquals(3, onAirRows.getAdapter().getItemCount());
        sections.scrollToPosition(1);
        layOut();
        View scheduled = sections.findViewHolderForAdapterPosition(1).itemView;
        RecyclerView scheduledRows = scheduled.findViewById(R.id.rvLiveStream);
        assertEquals(1, scheduledRows.getAdapter().getItemCount());
        assertEquals("2099/12/24 19:00 " + list.getString(R.string.label_delivery_schedule),
                text(scheduledRows.getChildAt(0), R.id.txtSchedule));

        AppTestSupport.click(onAirRows.getChildAt(2));
        LiveStreamDetailActivity detail = AppTestSupport.next(LiveStreamDetailActivity.class);
        AppTestSupport.waitUntil("the detail", () -> text(detail.findViewById(android.R.id.content), R.id.txtLiveStreamTitle).length() > 0);
        assertEquals("Arena tour final live", text(detail.findViewById(android.R.id.content), R.id.txtLiveStreamTitle));
    }
}
