/*
 * Robolectric tests that walk from the home screen into the news and links sections against the
 * stub server started before each test. Each test sets a section badge flag in ResumeDataStorage,
 * then opens the entry with open(), which fails unless the badge is visible, and checks that the
 * flag is gone right after the click. The test then follows the screen that was started, waits for
 * its asynchronous loads, and ends by checking the URL handed to DefaultActivity.
 */
package jp.co.melvabex.glay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.melvabex.glay.link.LinkActivity;
import jp.co.melvabex.glay.news.NewsActivity;
import jp.co.melvabex.glay.news.NewsDetailsActivity;
import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.DefaultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static jp.co.melvabex.glay.AppTestSupport.text;

/**
 * The news and links sections from the home screen: each entry shows its badge until opened.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Built on the application context; the tests set badge flags through it before launch and
     * read them back after the click.
     */
    private final ResumeDataStorage preference = new ResumeDataStorage(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept, because these tests only read screens and never inspect
        // its data.
        AppTestSupport.server();
    }

    /** Opens the home entry with the title, checking that its badge showed. */
    private static void open(int title) {
        // Scans the menu rows in order and acts on the first one whose title text equals the
        // resource string.
        LinearLayout menu = AppTestSupport.launch().findViewById(R.id.menuList);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View entry = menu.getChildAt(i);
            if (menu.getContext().getString(title).equals(text(entry, R.id.menuTitle))) {
                // The badge must still be visible before the click, since the click is what clears
                // the stored flag.
                assertEquals(View.VISIBLE, entry.findViewById(R.id.menuBadge).getVisibility());
                AppTestSupport.click(entry);
                return;
            }
        }
        // Reached only when no row matches; the message carries the raw resource id.
        throw new AssertionError("no home entry " + title);
    }


    private static void assertWebPage(String url) {
        // Web pages open through DefaultActivity, so the page shown is the URL extra of the next
        // such activity.
        assertEquals(url, AppTestSupport.next(DefaultActivity.class).getIntent().getStringExtra(DefaultActivity.EXTRA_URL));
    }

    @Test
    public void newsPagesAsItScrollsAndARowOpensTheDetailWithItsLink() {
        preference.setNewBadge("1");
        open(R.string.menu_news);
        // Checked with no wait, so the flag is cleared during the click itself.
        assertNull(preference.getNewBadge());

        NewsActivity news = AppTestSupport.next(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.rvNewsList);
        // 12 news in pages of 10, each list ending with the loading row.
        AppTestSupport.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        // A scroll far past the end reaches the loading row and asks for the next page; 12 news
        // plus the loading row give 13.
        list.scrollBy(0, 10000);
        AppTestSupport.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 13);

        // Of the 12 news at positions 0 to 11, position 10 is expected to open "News 2", so the
        // rows run from the newest number down.
        AppTestSupport.click(list.findViewHolderForAdapterPosition(10).itemView);
        NewsDetailsActivity detail = AppTestSupport.next(NewsDetailsActivity.class);
        View content = detail.findViewById(R.id.content);
        // The detail loads after the screen opens, so the checks wait for a non-empty title.
        AppTestSupport.waitUntil("the news", () -> text(content, R.id.txtTitle).length() > 0);
        assertEquals("News 2", text(content, R.id.txtTitle));
        assertEquals("2024.01.03", text(content, R.id.txtReleaseDate));
        assertEquals("Text of news 2.", text(content, R.id.txtDescription).trim());
        ImageView image = content.findViewById(R.id.imgNews);
        // The image has loaded only once its drawable is no longer the ic_no_image_news
        // placeholder.
        AppTestSupport.waitUntil("the image", () -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_no_image_news);

        AppTestSupport.click(content.findViewById(R.id.llDetails));
        assertWebPage("https://www.example.com/news/2");
    }

    @Test
    public void linksShowTheGroupsAndALinkOpensItsPage() {
        preference.setLinkBadge("1");
        open(R.string.menu_link);
        assertNull(preference.getLinkBadge());

        RecyclerView groups = AppTestSupport.next(LinkActivity.class).findViewById(R.id.rvLinks);
        // Counts laid-out group rows, so it waits until both groups are on screen.
        AppTestSupport.waitUntil("the link groups", () -> groups.getChildCount() == 2);
        View twitter = groups.getChildAt(0);
        assertEquals("Twitter", text(twitter, R.id.tvappTitle));
        assertEquals("Official site", text(groups.getChildAt(1), R.id.tvappTitle));
        RecyclerView links = twitter.findViewById(R.id.rvAppDataList);
        // The first group's inner list holds two links; index 1 is the one clicked below.
        assertEquals(2, links.getChildCount());
        assertEquals("Staff on Twitter", text(links.getChildAt(1), R.id.tvAppLink));

        AppTestSupport.click(links.getChildAt(1));
        assertWebPage("https://www.example.com/twitter/staff");
    }
}
