/*
 * Robolectric tests of app start against the stub server. The splash screen is checked on a
 * timeline measured from its own creation: still open at 1.4 s, finishing by 2 s. The home screen
 * it opens must list all 19 menu entries in a fixed order and, as the seeded status names the
 * current version, must show no status dialog. A second test checks that the first entry's badge
 * shows while its flag is set, that the click clears the flag, and that the click opens
 * TabLayoutActivity.
 */
package jp.co.melvabex.glay;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import jp.co.melvabex.glay.top.TopActivity;
import jp.co.melvabex.glay.view.activity.SplashActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void splashShowsVersionThenOpensTheHomeScreenWithItsEntries() {
        // Taken before the splash is built, so the waits below count from its creation.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.versionView);
        // The version text is the splash title plus " 1.0".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.title_splash) + " 1.0",
                version.getText().toString());

        // (Robolectric runs the logo animation, which starts at 1.5 s, to its end in one step.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1400 - SystemClock.uptimeMillis()));
        assertFalse(splash.isFinishing());
        // Runs on to 2000 ms; Math.max keeps the wait at zero if that time has already passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, created + 2000 - SystemClock.uptimeMillis())));
        assertTrue(splash.isFinishing());

        TopActivity top = AppTestSupport.next(TopActivity.class);
        LinearLayout menu = top.findViewById(R.id.menuList);
        String[] titles = new String[menu.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) menu.getChildAt(i).findViewById(R.id.menuTitle)).getText().toString();
        }
        // All 19 entries, in this exact order.
        assertArrayEquals(new String[]{top.getString(R.string.menu_streaming),
                top.getString(R.string.menu_movie), top.getString(R.string.menu_news),
                top.getString(R.string.menu_link), top.getString(R.string.menu_book),
                top.getString(R.string.menu_happy_swing), top.getString(R.string.menu_photo),
                top.getString(R.string.menu_live), top.getString(R.string.menu_livestreaming),
                top.getString(R.string.menu_bio),
                top.getString(R.string.menu_disco), top.getString(R.string.menu_ticket),
                top.getString(R.string.menu_ar_camera), top.getString(R.string.menu_app_icon),
                top.getString(R.string.menu_account),
                top.getString(R.string.menu_link_membership), top.getString(R.string.menu_license),
                top.getString(R.string.menu_restore_code), top.getString(R.string.menu_setting)}, titles);

        // The seed's status names the current version: no status dialog comes.
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of real time to give the status answer the chance to open a dialog.
        AppTestSupport.waitUntil("the status answer", () -> System.currentTimeMillis() > end);
        // Passes if no dialog was ever made, or if the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSectionBadgeShowsUntilItsEntryIsOpened() {
        // The music badge belongs to the first home entry, index 0.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setMusicBadge("1");
        TopActivity top = AppTestSupport.launch();
        View music = ((LinearLayout) top.findViewById(R.id.menuList)).getChildAt(0);
        assertEquals(View.VISIBLE, music.findViewById(R.id.menuBadge).getVisibility());

        AppTestSupport.click(music);
        assertNull(new ResumeDataStorage(top).getMusicBadge());
        // The click both clears the flag and starts TabLayoutActivity.
        assertEquals(TabLayoutActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
