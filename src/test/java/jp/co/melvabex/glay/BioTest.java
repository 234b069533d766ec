/*
 * Drives the biography screens through Robolectric against the stub server: the home entry opens a
 * list of the band's text and its members, a member row opens that member's profile, and the
 * profile's one link starts the app's own web screen. The private helpers wait rather than read at
 * once, because adapters and rows arrive after the tap returns. The second test holds requests on
 * a TestScheduler, so a profile screen closed mid-load and one paused mid-load can both be
 * checked.
 */
package jp.co.melvabex.glay;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.TestScheduler;

import jp.co.melvabex.glay.bio.BioActivity;
import jp.co.melvabex.glay.bio.BioProfileActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.DefaultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.text;

/** The biography: the band's text and members, a member's profile, and a profile link's web page. */
@RunWith(RobolectricTestRunner.class)
public class BioTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the returned server is not kept, since these tests only read what
        // it serves.
        AppTestSupport.server();
    }


    /** The list's row at the position, scrolled into view (the header image may fill the screen). */
    private static View row(RecyclerView list, int position) {
        // A row off screen has no view holder, so the list scrolls first and the wait covers the
        // layout that binds it; the final lookup depends on that wait having succeeded, as it
        // would give null otherwise.
        list.scrollToPosition(position);
        AppTestSupport.waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The biography's list, once it shows. */
    private static RecyclerView members() {
        // A non-null adapter is the sign that the list is ready, so callers look rows up only
        // after this returns.
        RecyclerView members = AppTestSupport.next(BioActivity.class).findViewById(R.id.rvBioList);
        AppTestSupport.waitUntil("the biography", () -> members.getAdapter() != null);
        return members;
    }

    @Test
    public void aMemberOpensTheProfileWhoseLinkOpensTheWebPage() {
        // The badge flag is stored before launch so the home entry starts with its badge visible;
        // the click on the entry must clear the stored flag.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setBioBadge("1");
        TopActivity top = AppTestSupport.launch();
        View entry = AppTestSupport.entry(top, R.string.menu_bio);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.menuBadge).getVisibility());
        AppTestSupport.click(entry);
        assertNull(new ResumeDataStorage(top).getBioBadge());

        RecyclerView members = members();
        // Position 0 is the band's text row, so each member row sits one position after its place
        // among the members.
        assertEquals("A four-piece rock band formed in a harbour town, playing together since their school days.",
                text(row(members, 0), R.id.txtBio));
        assertEquals("Aoi Mori", text(row(members, 1), R.id.bio_name));
        assertEquals("Ren Kato", text(row(members, 2), R.id.bio_name));

        // The third row is the second member; the profile's link list holding exactly one row is
        // the wait's signal that it has loaded.
        AppTestSupport.click(row(members, 2));
        BioProfileActivity profile = AppTestSupport.next(BioProfileActivity.class);
        RecyclerView links = profile.findViewById(R.id.rvBiopProfileList);
        AppTestSupport.waitUntil("the profile", () -> links.getChildCount() == 1);
        assertEquals("Ren Kato", text(profile.getWindow().getDecorView(), R.id.tvTitleName));
        assertEquals("1971年05月02日", text(profile.getWindow().getDecorView(), R.id.tvBirthday));
        assertEquals("Guitar", text(profile.getWindow().getDecorView(), R.id.tvPosition));

        AppTestSupport.click(links.getChildAt(0));
        // The link does not open a browser: the next started activity is DefaultActivity, with the
        // page's address passed in its EXTRA_URL extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.example/members/2/blog", web.getStringExtra(DefaultActivity.EXTRA_URL));
    }

    @Test
    public void aProfileClosedWhileLoadingIsLeftAloneAndOnePausedLoadsOnResume() {
        AppTestSupport.click(AppTestSupport.entry(AppTestSupport.launch(), R.string.menu_bio));
        RecyclerView members = members();
        // From here requests are held on the scheduler, so each profile opened next is still
        // loading when it is closed or paused; the same scheduler is handed on so the paused
        // screen's request can complete.
        TestScheduler requests = AppTestSupport.holdRequests();
        View reload = AppTestSupport.closedWhileLoading(row(members, 2), BioProfileActivity.class, R.id.reloadLayout);
        BioProfileActivity profile = AppTestSupport.pausedWhileLoading(row(members, 2), BioProfileActivity.class, requests);
        // The paused profile shows the member's name only after it has resumed and loaded, while
        // the closed one's reload layout must still be gone.
        AppTestSupport.waitUntil("the profile", () -> "Ren Kato".equals(text(profile.getWindow().getDecorView(), R.id.tvTitleName)));
        assertEquals(View.GONE, reload.getVisibility());
    }
}
