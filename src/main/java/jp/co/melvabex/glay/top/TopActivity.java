/*
 * Builds the menu at runtime from the static ENTRIES table. showEntries inflates one row per
 * entry, reads the entry's badge from ResumeDataStorage, and wires the row's click to clear that
 * badge and open the entry's screen. The list is rebuilt on every onResume, when a "from.noti"
 * broadcast arrives while the screen is in front, and when the status check calls back through
 * onNext. onCreate must create preference before the session or any badge is read.
 */
package jp.co.melvabex.glay.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.book.BookActivity;
import jp.co.melvabex.glay.happyswing.HappySwingActivity;
import jp.co.melvabex.glay.bio.BioActivity;
import jp.co.melvabex.glay.disco.top.DiscoTopActivity;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.link.LinkActivity;
import jp.co.melvabex.glay.news.NewsActivity;
import jp.co.melvabex.glay.live.LiveActivity;
import jp.co.melvabex.glay.livestreaming.LiveStreamListActivity;
import jp.co.melvabex.glay.photo.PhotoActivity;
import jp.co.melvabex.glay.restorecode.issue.AboutIssueRestoreCodeActivity;
import jp.co.melvabex.glay.account.AccountActivity;
import jp.co.melvabex.glay.arcore.ARCameraInstructionActivity;
import jp.co.melvabex.glay.usermigrate.MigrateAccountConfirmationActivity;
import jp.co.melvabex.glay.view.activity.AppIconActivity;
import jp.co.melvabex.glay.view.activity.LicenseActivity;
import jp.co.melvabex.glay.view.Ticket.TicketListActivity;
import jp.co.melvabex.glay.view.activity.BaseActivity;
import jp.co.melvabex.glay.view.activity.MovieListActivity;
import jp.co.melvabex.glay.view.activity.SettingActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;

/**
 * The home screen that SplashActivity opens. It restores the saved session into App, checks the
 * app status, and shows one entry per menu section with the section's badge; opening an entry
 * clears its badge.
 */
public class TopActivity extends BaseActivity implements OnCompleteListener {

    /** Reads one section's badge. */
    interface Badge {
        /**
         * Lets each entry name its ResumeDataStorage getter as a method reference, so showEntries
         * can read every badge the same way.
         */
        String read(ResumeDataStorage preference);
    }

    /**
     * A menu entry: its title, its badge (read through ResumeDataStorage, cleared by its preference
     * key; none for the account entries) and the screen it opens.
     */
    static class Entry {
        /**
         * title is a string resource id passed to setText. badgeKey and badge are either both null
         * or both set in ENTRIES, yet showEntries checks each one separately.
         */
        final int title;
        final String badgeKey;
        final Badge badge;
        final Class<?> screen;

        Entry(int title, String badgeKey, Badge badge, Class<?> screen) {
            this.title = title;
            this.badgeKey = badgeKey;
            this.badge = badge;
            this.screen = screen;
        }
    }

    /**
     * Array order is display order. The first 14 entries carry a badge and the last 5 have none,
     * so a click on those 5 only opens the screen. badgeKey is what clearBadgeEditor receives on a
     * click (for example "new" for the news entry), so it has to match the key behind that entry's
     * getter for the badge to go away.
     */
    static final Entry[] ENTRIES = {
            new Entry(R.string.menu_streaming, "streaming", ResumeDataStorage::getMusicBadge, TabLayoutActivity.class),
            new Entry(R.string.menu_movie, "movie", ResumeDataStorage::getMovieBadge, MovieListActivity.class),
            new Entry(R.string.menu_news, "new", ResumeDataStorage::getNewBadge, NewsActivity.class),
            new Entry(R.string.menu_link, "link", ResumeDataStorage::getLinkBadge, LinkActivity.class),
            new Entry(R.string.menu_book, "book", ResumeDataStorage::getBookBadge, BookActivity.class),
            new Entry(R.string.menu_happy_swing, "happy_swing", ResumeDataStorage::getHappySwingBadge, HappySwingActivity.class),
            new Entry(R.string.menu_photo, "photo", ResumeDataStorage::getPhotoBadge, PhotoActivity.class),
            new Entry(R.string.menu_live, "live", ResumeDataStorage::getLiveBadge, LiveActivity.class),
            new Entry(R.string.menu_livestreaming, "livestreaming", ResumeDataStorage::getLiveStreamingBadge, LiveStreamListActivity.class),
            new Entry(R.string.menu_bio, "bio", ResumeDataStorage::getBioBadge, BioActivity.class),
            new Entry(R.string.menu_disco, "disco", ResumeDataStorage::getDiscoBadge, DiscoTopActivity.class),
            new Entry(R.string.menu_ticket, "ticket", ResumeDataStorage::getTicketBadge, TicketListActivity.class),
            new Entry(R.string.menu_ar_camera, "ar_camera", ResumeDataStorage::getArCameraBadge, ARCameraInstructionActivity.class),
            new Entry(R.string.menu_app_icon, "appicon", ResumeDataStorage::getAppIconBadge, AppIconActivity.class),
            new Entry(R.string.menu_account, null, null, AccountActivity.class),
            new Entry(R.string.menu_link_membership, null, null, MigrateAccountConfirmationActivity.class),
            new Entry(R.string.menu_license, null, null, LicenseActivity.class),
            new Entry(R.string.menu_restore_code, null, null, AboutIssueRestoreCodeActivity.class),
            new Entry(R.string.menu_setting, null, null, SettingActivity.class),
    };

    /**
     * preference is created in onCreate before restoreSession. showEntries and the click handlers
     * read it afterwards, so it exists before the first onResume.
     */
    private ResumeDataStorage preference;
    private LinearLayout menuList;
    /** A badge push ("from.noti", sent by FCMPushReceiverService) shows its badges at once. */
    private final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The whole list is rebuilt rather than one badge, so every entry's badge is read
            // again.
            showEntries();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        setUpActionBar((Toolbar) findViewById(R.id.toolbar));
        menuList = findViewById(R.id.menuList);
        // preference must exist before restoreSession reads the saved values.
        preference = new ResumeDataStorage(this);
        restoreSession();
        // The listener is registered before checkAppStatus runs, so this activity receives the
        // check's onNext.
        setListener(this);
        checkAppStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showEntries();
        // The receiver is registered in onResume and unregistered in onPause, so it is live only
        // while the screen is in front.
        registerAppReceiver(badgeReceiver, new IntentFilter("from.noti"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(badgeReceiver);
    }

    /** Nothing else brings a saved login back into App after a restart, so the home screen does. */
    private void restoreSession() {
        // Runs on every onCreate, so a recreated activity reloads the same six values into App.
        App.setSessionId(preference.getSessionId());
        App.setAuthId(preference.getAuthId());
        App.setHashId(preference.getHashId());
        App.setHubsynchId(preference.getHubsynchId());
        App.setUserEmail(preference.getUserEmail());
        App.setIsSubscribed(preference.getIsSubscribed());
    }

    private void showEntries() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        menuList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final Entry entry : ENTRIES) {
            // Passing false gives the row menuList's layout params without attaching it, so the
            // addView at the end adds it once.
            View row = inflater.inflate(R.layout.item_top_menu, menuList, false);
            ((TextView) row.findViewById(R.id.menuTitle)).setText(entry.title);
            TextView badge = row.findViewById(R.id.menuBadge);
            // An entry without a getter yields null, which hides the badge just as an empty string
            // or "0" does; for example "3" shows it and "0" hides it. Only visibility changes
            // here, because the badge text is never set.
            String badgeValue = entry.badge == null ? null : entry.badge.read(preference);
            badge.setVisibility(TextUtils.isEmpty(badgeValue) || "0".equals(badgeValue) ? View.GONE : View.VISIBLE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries with a null badgeKey skip clearing. The badge is cleared in storage
                    // before the screen opens, and the row itself updates when onResume rebuilds
                    // the list on return.
                    if (entry.badgeKey != null) {
                        preference.clearBadgeEditor(entry.badgeKey);
                    }
                    startActivity(new Intent(TopActivity.this, entry.screen));
                }
            });
            menuList.addView(row);
        }
    }

    /** The status check let the app go on (no dialog, or the optional update was closed). */
    @Override
    public void onNext() {
        showEntries();
    }
}
