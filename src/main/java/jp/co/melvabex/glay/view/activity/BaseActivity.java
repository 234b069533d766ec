/*
 * Base screen that wires three presenters to this activity as their view: app status, beacon
 * discovery and geo areas. It also reacts to their callbacks with reusable dialogs, a notification
 * and navigation. In the beacon flow, beaconDiscover sends each pending beacon from
 * ResumeDataStorage to the presenter. The replies move beacons from the pending list to the
 * already-discovered list, set stored flags, and let checkForBeaconDiscovered pick which dialog
 * shows. In the geo flow, notifyGeoAreaAt loads the stored area tag, getGeoById queries the
 * presenter, and showLocationData notifies and offers playback. Login round trips return through
 * onActivityResult keyed by three request codes.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.beacon.BeaconActivity;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.data.Samples;
import jp.co.melvabex.glay.interactor.BeaconBaseInteratorImpl;
import jp.co.melvabex.glay.interactor.GeoBaseInteratorImpl;
import jp.co.melvabex.glay.interactor.StatusInteratorImpl;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.beacon.BeaconData;
import jp.co.melvabex.glay.model.gps.GpsByIdApiResponse;
import jp.co.melvabex.glay.presenter.BeaconBasePresenterImpl;
import jp.co.melvabex.glay.presenter.GeoBasePresenterImpl;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.service.BeaconReceiver;
import jp.co.melvabex.glay.utils.ActivityUtils;
import jp.co.melvabex.glay.utils.TrackerUtils;
import jp.co.melvabex.glay.view.BeaconDialogView;
import jp.co.melvabex.glay.view.GeoDialogView;
import jp.co.melvabex.glay.view.StatusDialogView;

public class BaseActivity extends AppCompatActivity implements StatusDialogView, BeaconDialogView, GeoDialogView {

    /**
     * Request codes tell onActivityResult which login started: 111 from the beacon-discovered OK
     * without a session, 112 from the session error dialog's OK, 113 from the geo session error
     * dialog's OK.
     */
    private static final int REQUEST_CODE_LOGIN = 111;
    private static final int REQUEST_CODE_LOGIN_DISCOVER = 112;
    private static final int REQUEST_CODE_LOGIN_GEO = 113;
    public static final String GEO_AT = "geo_at";
    public static final String BEACON_DISCOVERED = "beacon_discovered";
    /**
     * Static, so it is shared by every instance; each onCreate assigns it again, and
     * sendGeoNotification uses it for both the channel and the notify call.
     */
    private static NotificationManager notificationManager;
    /**
     * Key under which sendGeoNotification puts the serializable area data in the notification
     * intent; onCreate reads the same key back.
     */
    public static final String EXTRA_GEO_AREA_DATA = "extra_geo_area_data";
    private Context context;
    private StatusPresenterImpl statusPresenter;
    private BeaconBasePresenterImpl beaconPresenter;
    private GeoBasePresenterImpl geoPresenter;
    /**
     * Loaded from storage by notifyGeoAreaAt; the id is parsed to an int for the geo request and
     * the name fills the geo dialog message.
     */
    private String geoAreaTagId, geoAreaTagName;
    /**
     * Last area delivered by showLocationData; the geo dialog's play button reads its media, so it
     * must be set before that dialog is shown.
     */
    private GpsByIdApiResponse.Data gpsData;
    private BeaconReceiver beaconReceiver;
    private Boolean exit = false;
    Tracker tracker;

    /**
     * Called by onComplete and handed to the cancelable update dialog, so setListener must run
     * before the status presenter can complete.
     */
    OnCompleteListener listener;

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // createGeoDialog inflates and builds with this field, so it has to be assigned before the
        // create* calls below.
        context = this;
        /**
         * Get Status
         */
        statusPresenter = new StatusPresenterImpl(this, new StatusInteratorImpl(), context);

        beaconPresenter = new BeaconBasePresenterImpl(this, new BeaconBaseInteratorImpl());
        geoPresenter = new GeoBasePresenterImpl(this, new GeoBaseInteratorImpl());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        App.setAppVersionName(this);
        tracker = ((App) getApplication()).getDefaultTracker();
        beaconReceiver = new BeaconReceiver();
        // The storage must exist before the dialog click handlers or any presenter callback runs,
        // since nearly all of them read or write its flags and lists.
        preference = new ResumeDataStorage(this);
        createBeaconDiscoveredDialog();
        createSessionErrorDialog();
        createGeoDialog();
        createGeoSessionErrorDialog();
        // Opened from the geo notification: the area's media plays.
        GpsByIdApiResponse.Data geoArea = (GpsByIdApiResponse.Data) getIntent().getSerializableExtra(EXTRA_GEO_AREA_DATA);
        // On recreation the activity keeps the same intent, so without the null savedInstanceState
        // check the area's media would play again.
        if (geoArea != null && savedInstanceState == null) {
            playMedia(geoArea.getMedia());
        }

    }


    /**
     * The status presenter answers through one of the update or maintenance dialog callbacks, or
     * through onComplete, which continues via the listener.
     */
    public void checkAppStatus() {
        statusPresenter.getStatus();
    }

    @Override
    public void showCancelableUpdateNewVersionDialog(String message) {
        StatusDialog.showCancelableUpdateNewVersionDialog(this, listener, message);
    }

    @Override
    public void showUpdateNewVersionDialog(String message) {
        StatusDialog.forceUpdateDialog(this, message);
    }

    @Override
    public void showMaintenanceDialog(String message) {
        StatusDialog.showMaintenanceDialog(this, message);
    }


    /**
     * The loading, retry and error callbacks below have empty bodies here; subclasses may override
     * them to show something.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onComplete(Object object) {
        listener.onNext();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showError(String message) {

    }


    /**
     * Looks up the platform dimen by name; getIdentifier returns 0 when it is missing, so the
     * method then returns 0 and no padding is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Forwards the screen name to the shared TrackerUtils instance; setTrackerEvent does the same
     * for events.
     */
    public void setTracker(@NonNull final String tag) {
        TrackerUtils.getInstance(BaseActivity.this).setScreenTracker(tag);
    }

    public void setTrackerEvent(@NonNull final String category,
                                @Nullable final String action,
                                @Nullable final String label,
                                int value) {
        TrackerUtils.getInstance(this).setEventTracker(category, action, label, value);
    }

    /**
     * toolbar
     */
    protected void setUpCustomToolBar(final Toolbar toolbar) {
        // The status bar is set up before the toolbar becomes the action bar, so the padding is in
        // place when the action bar takes it; this variant shows no home button.
        setTransparentStatusBar(toolbar);
        setUpActionBar(toolbar);
    }


    /**
     * Unlike setUpCustomToolBar, this variant shows the up arrow and a back icon whose click calls
     * onBackPressed.
     */
    protected void setUpDefaultToolBar(final Toolbar toolbar) {
        setTransparentStatusBar(toolbar);

        // ToolbarをActionBarに設定する
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // タイトルの非表示、戻るボタンの表示をする
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTransparentStatusBar(final Toolbar toolbar) {
        // On API 21 and later the window draws under a translucent status bar, so the toolbar gets
        // top padding equal to the status bar height; for example, a 72 px status bar gives 72 px
        // of padding. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    protected void setUpActionBar(final Toolbar toolbar) {
        // ToolbarをActionBarに設定する
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // タイトルの非表示
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }


    /** Registers a receiver of the app's own broadcasts, not exported (Android 13 and later ask). */
    public void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front hears of discovered beacons and geo areas.
        beaconReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so only the screen in the foreground receives
        // the broadcasts.
        beaconReceiver.unregister();
    }

    @Override
    protected void onDestroy() {
        // The four dialogs kept in fields are dismissed before the activity goes away; null
        // entries are skipped.
        for (AlertDialog d : new AlertDialog[]{dialog, sessionErrorDialog, gpsDialog, gpsSessionErrorDialog}) {
            if (d != null) {
                d.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Beacon discover implementation
     */

    public void beaconDiscover() {
        // Each pending beacon is sent separately with the session id from App. The results come
        // back through showBeaconDiscovered, showSessionError, showInvalidBeaconError or
        // showBeaconAlreadyDiscovered. A null list is only logged.
        if (preference.getBeaconDiscoverList() != null) {
            Log.d("Beacon_", "DiscoverList" + preference.getBeaconDiscoverList().size());
            for (Beacon beacon : preference.getBeaconDiscoverList()) {
                Log.d("Beacon_", "Discover_" + beacon.getMajor());
                beaconPresenter.beaconDiscover(App.getSessionId(), beacon);
            }
        } else {
            Log.d("Beacon_", "DiscoverList is null");
        }

    }

    /**
     * The session error takes priority over the discovered dialog. When both stored flags are
     * true, only the session error dialog shows, with the given message or the default
     * session_error text. Otherwise the session dialog is hidden and the discovered dialog follows
     * its own flag.
     */
    public void checkForBeaconDiscovered(String message) {
        if (preference.shouldShowSessionErrorDialog()) {
            showSessionErrorDialog(message == null ? getString(R.string.session_error) : message);
        } else {
            hideSessionErrorDialog();
            if (preference.shouldShowBeaconDiscoveredDialog()) {
                showBeaconDiscoveredDialog();
            } else {
                hideBeaconDiscoveredDialog();
            }
        }
    }

    public void createBeaconDiscoveredDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.stamp_dialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        Button buttonCancel = view.findViewById(R.id.btnDialogCancel);
        Button buttonOk = view.findViewById(R.id.btnDialogOk);
        // Cancel leaves the discovered flag true, so the next checkForBeaconDiscovered shows the
        // dialog again; OK clears the flag.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preference.setShouldShowBeaconDiscoveredDialog(true);
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preference.setShouldShowBeaconDiscoveredDialog(false);
                // Without a session, the user logs in first; a successful login opens BeaconActivity.
                if (App.getSessionId() != null) {
                    startActivity(BeaconActivity.newIntent(getApplicationContext()));
                } else {
                    goToLoginScreen(REQUEST_CODE_LOGIN);
                }
            }
        });
        dialog = alertDialog.create();
    }


    /**
     * The message is set later by showSessionErrorDialog. OK clears the discovered flag and opens
     * login with code 112, whose success clears the session-error flag. Cancel goes through the
     * overridable onClickSessionErrorDialogCancel.
     */
    public void createSessionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        onClickSessionErrorDialogCancel(dialog);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        preference.setShouldShowBeaconDiscoveredDialog(false);
                        goToLoginScreen(REQUEST_CODE_LOGIN_DISCOVER);
                    }
                });
        sessionErrorDialog = builder.create();
    }

    /**
     * Unlike the beacon session dialog, this one has a fixed message. OK opens login with code
     * 113, and a successful return re-runs getGeoById with the tag id loaded earlier.
     */
    public void createGeoSessionErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false)
                .setMessage(getString(R.string.session_error))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        goToLoginScreen(REQUEST_CODE_LOGIN_GEO);
                    }
                });
        gpsSessionErrorDialog = builder.create();
    }


    /**
     * Keeps the session-error flag true, so the next checkForBeaconDiscovered shows the dialog
     * again; an override must still dismiss the dialog itself.
     */
    protected void onClickSessionErrorDialogCancel(DialogInterface dialog) {
        dialog.dismiss();
        preference.setShouldShowSessionErrorDialog(true);
    }

    private void goToLoginScreen(int requestCode) {
        // The result comes back to onActivityResult with the same request code, which decides the
        // follow-up step.
        startActivityForResult(new Intent(getApplicationContext(), LoginSelectorActivity.class), requestCode);
    }

    protected void showBeaconDiscoveredDialog() {
        // The show and hide helpers act only on a dialog that exists, and only when it is in the
        // opposite state, so repeated calls neither stack windows nor fail.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    protected void hideBeaconDiscoveredDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    protected void showSessionErrorDialog(String message) {
        if (sessionErrorDialog != null) {
            if (!sessionErrorDialog.isShowing()) {
                // The message is replaced only when the dialog is not already on screen, so a
                // later call leaves the visible text unchanged.
                sessionErrorDialog.setMessage(message);
                sessionErrorDialog.show();

            }
        }
    }

    protected void hideSessionErrorDialog() {
        if (sessionErrorDialog != null) {
            if (sessionErrorDialog.isShowing()) {
                sessionErrorDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case acts only on RESULT_OK; a cancelled login leaves the stored flags as they
        // were.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN: {
                if (resultCode == Activity.RESULT_OK) {
                    // Successful login from the discovered dialog opens the beacon screen and
                    // clears the flag, so the dialog is not offered again.
                    startActivity(BeaconActivity.newIntent(getApplicationContext()));
                    preference.setShouldShowBeaconDiscoveredDialog(false);
                }
            }
            break;
            case REQUEST_CODE_LOGIN_DISCOVER: {
                if (resultCode == Activity.RESULT_OK) {
                    preference.setShouldShowSessionErrorDialog(false);
                }
            }
            break;
            case REQUEST_CODE_LOGIN_GEO: {
                if (resultCode == Activity.RESULT_OK) {
                    getGeoById();
                }
            }
        }
    }

    /**
     * Managing Beacon Discover success response
     */

    @Override
    public void showBeaconDiscovered(BeaconData beaconData, Beacon beacon) {
        // Sets the discovered flag and appends the beacon to the already-discovered list, creating
        // an empty list first when none is stored. It then drops the beacon from the pending list
        // and re-evaluates which dialog shows.
        preference.setShouldShowBeaconDiscoveredDialog(true);
        if (preference.getAlreadyDiscoveredList() == null) {
            preference.storeAlreadyDiscoveredList(new ArrayList<Beacon>());
        }
        // Read back after the possible empty-list store, then stored again after the add, so the
        // appended beacon is saved.
        List<Beacon> discovered = preference.getAlreadyDiscoveredList();
        discovered.add(beacon);
        preference.storeAlreadyDiscoveredList(discovered);
        removeBeaconDiscover(beacon);
        checkForBeaconDiscovered(null);
    }

    /**
     * Managing Beacon Discover Error response
     */
    @Override
    public void showBeaconDiscoverError(Beacon beacon) {
    }

    /**
     * Rebuilds the pending list, keeping only entries whose uuid, major and minor are not all
     * equal to the given beacon's. Every matching duplicate is dropped. For example, pending
     * A(u,1,2) and B(u,1,3), removing (u,1,2), leaves only B, which is stored back.
     */
    private void removeBeaconDiscover(Beacon beacon) {
        if (preference.getBeaconDiscoverList() != null) {
            List<Beacon> preDiscoverList = new ArrayList<Beacon>();
            for (Beacon forEachBeacon : preference.getBeaconDiscoverList()) {
                // equals is called on the stored entry's fields, so those fields are compared
                // against the given beacon's values.
                if (!(forEachBeacon.getUuid().equals(beacon.getUuid()) &&
                        forEachBeacon.getMajor().equals(beacon.getMajor()) &&
                        forEachBeacon.getMinor().equals(beacon.getMinor()))) {
                    preDiscoverList.add(forEachBeacon);
                }
            }
            Log.d("Beacon_", "DiscoverList_Updated" + preDiscoverList.size());
            preference.storeBeaconDiscoverList(preDiscoverList);
        }
    }

    /**
     * Managing Beacon Discover Session response
     */
    @Override
    public void showSessionError(String message) {
        // The server message is ignored; the fixed session_error string is passed instead.
        preference.setShouldShowSessionErrorDialog(true);
        checkForBeaconDiscovered(getString(R.string.session_error));
    }

    @Override
    public void showInvalidBeaconError(String message, Beacon beacon) {
        // An invalid beacon is only removed from the pending list; it is not recorded as
        // discovered and no dialog changes.
        removeBeaconDiscover(beacon);
    }

    @Override
    public void showBeaconAlreadyDiscovered(String message, Beacon beacon) {
        // Unlike showBeaconDiscovered, the beacon is appended only if a list is already stored.
        // After that the steps match the success path, so the discovered dialog is still offered.
        List<Beacon> discovered = preference.getAlreadyDiscoveredList();
        if (discovered != null) {
            discovered.add(beacon);
            preference.storeAlreadyDiscoveredList(discovered);
        }
        removeBeaconDiscover(beacon);
        preference.setShouldShowBeaconDiscoveredDialog(true);
        checkForBeaconDiscovered(null);
    }

    /**
     * Persistent store shared by all screens: pending and discovered beacon lists, dialog flags,
     * the geo area tag, the wifi and area-found flags, and a session id.
     */
    private ResumeDataStorage preference;

    /**
     * Built once in onCreate and reused; dialog is the beacon-discovered dialog, and the gps pair
     * belong to the geo flow.
     */
    private AlertDialog dialog,
            discoveredDialog,
            sessionErrorDialog,
            gpsDialog,
            gpsSessionErrorDialog;

    /**
     * Geo Location At
     */
    private TextView geoDialogMessage;

    /**
     * The message TextView is kept in a field so that showGeoAtDialog can put the current area
     * name into it on every show.
     */
    public void createGeoDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gps, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.ThemeDialogCustomBackground);
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        Button buttonCancel = view.findViewById(R.id.btnDialogCancel);
        Button buttonPlay = view.findViewById(R.id.btnDialogPlay);
        geoDialogMessage = view.findViewById(R.id.dialogMessage);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
                playMedia(gpsData.getMedia());
            }
        });
        gpsDialog = alertDialog.create();
    }

    protected void showGeoAtDialog() {
        if (gpsDialog != null) {
            if (!gpsDialog.isShowing()) {
                // The text is refreshed just before each show, using the name last loaded by
                // notifyGeoAreaAt.
                geoDialogMessage.setText(getString(R.string.gps_dialog_message, geoAreaTagName));
                gpsDialog.show();
            }
        }
    }

    protected void hideGeoAtDialog() {
        if (gpsDialog != null) {
            if (gpsDialog.isShowing()) {
                gpsDialog.hide();
            }
        }
    }

    protected void showGeoSessionErrorDialog() {
        if (gpsSessionErrorDialog != null) {
            if (!gpsSessionErrorDialog.isShowing()) {
                gpsSessionErrorDialog.show();
                Log.d("BaseActivity", "showDialog");
            }
        }
    }

    protected void hideGeoSessionErrorDialog() {
        if (gpsSessionErrorDialog != null) {
            if (gpsSessionErrorDialog.isShowing()) {
                gpsSessionErrorDialog.hide();
            }
        }
    }

    /**
     * Wraps the media in a Sample and a MediaItem, with the MUSIC type compared ignoring case, and
     * then opens the player from the media's own fields.
     */
    void playMedia(GpsByIdApiResponse.Media media) {

        Samples.Sample sample = new Samples.Sample(0, media.getId(), "", media.getTitle(), media.getPlaylist_path(),
                media.getLarge_image_url(), 0, null);
        MediaItem mediaItem = new MediaItem(sample, media.getResource_type().equalsIgnoreCase("MUSIC"));
        goToMusicPlayerFromGeo(media);

    }

    private void goToMusicPlayerFromGeo(GpsByIdApiResponse.Media media) {
        // The player gets fixed index 0, group id 0 and an empty group title; the geo flag and the
        // playlist path tell it to stream this single item.
        Intent goToPlayerActivityIntent = new Intent(this, MediaPlayerActivity.class);
        goToPlayerActivityIntent.putExtra("EXTRA_INDEX", 0);
        goToPlayerActivityIntent.putExtra("GROUP_TITLE", "");
        goToPlayerActivityIntent.putExtra("SONG_TITLE", media.getTitle());
        goToPlayerActivityIntent.putExtra("EXTRA_STREAM_ID", media.getId());
        goToPlayerActivityIntent.putExtra("EXTRA_GROUP_ID", 0);
        goToPlayerActivityIntent.putExtra("EXTRA_LARGE_IMAGE_URL", media.getLarge_image_url());
        goToPlayerActivityIntent.putExtra("from_search", false);
        goToPlayerActivityIntent.putExtra("extra_is_from_geo", true);
        goToPlayerActivityIntent.putExtra("extra_stream_path_geo", media.getPlaylist_path());
        startActivity(goToPlayerActivityIntent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void showLocationData(GpsByIdApiResponse.Data data) {
        // gpsData is stored before the dialog appears because the play button reads it; the
        // notification is posted as well, so the area can be opened from outside the app.
        gpsData = data;
        sendGeoNotification(data);
        showGeoAtDialog();

    }

    @Override
    public void showGeoSessionError(String errorMessage) {
        // The error message is not used; the dialog shows its fixed session_error text.
        showGeoSessionErrorDialog();
    }

    @Override
    public void showGeoError(String errorMessage) {
        Log.d("BaseActivity", "ShowGeoError");
    }

    public void sendGeoNotification(GpsByIdApiResponse.Data data) {
        String channelId = "notify_geo";
        // The channel is created on API 26 and later only, because notification channels exist
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, "Glay Geo Notification Channel", importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent intent = new Intent();
        // The intent comes from ActivityUtils and gets the area data, so tapping the notification
        // reaches onCreate with the area and plays its media.
        intent = ActivityUtils.getPreviousIntent(intent, this);
        intent.putExtra(EXTRA_GEO_AREA_DATA, data);
        PendingIntent pendingIntent = null;
        // Request code 0 with FLAG_UPDATE_CURRENT means a newer area's extras replace those of an
        // earlier pending intent. FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE is added
        // from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.getArea_name())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getArea_name()))
                .setSound(notificationSound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // Notification id 0 is reused, so a new geo notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(0, notification);
    }


    /**
     * Loads the tag id and name saved in storage into fields before the request, so the dialog
     * text and any retry after login use them.
     */
    public void notifyGeoAreaAt() {

        geoAreaTagId = preference.getGeoAreaTagId();
        geoAreaTagName = preference.getGeoAreaTagName();
        getGeoById();

    }

    public void getGeoById() {
        // Both stored flags are reset to false before every request.
        preference.setWifiState(getString(R.string.WIFI_STATE), false);
        preference.setGeoAreaFounded(false);
        if (preference.getSessionId() != null) {
            // The session id comes from storage here, while the beacon paths use App.getSessionId.
            // A null tag id becomes 0; for example, "42" becomes 42, and a non-numeric id makes
            // parseInt throw NumberFormatException.
            geoPresenter.getRegisteredLocationById(preference.getSessionId(), (geoAreaTagId != null ? Integer.parseInt(geoAreaTagId) : 0));
        } else {
            showGeoSessionErrorDialog();
        }
    }

    /**
     * The migration dialogs cannot be cancelled; Close dismisses the dialog and finishes the
     * activity.
     */
    protected void showMigrationInProgressDialog() {
        new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground)
                .setCancelable(false)
                .setMessage(getString(R.string.migration_in_progress))
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    protected void showMigrationFinishedDialog() {
        // The session is cleared before the dialog appears, so it is already gone whether or not
        // the user presses Close.
        App.getApplication().clearSession();
        new AlertDialog.Builder(this, R.style.ThemeDialogCustomBackground)
                .setCancelable(false)
                .setMessage(getString(R.string.migration_process_completed))
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    protected void showMigrationProcessFailedDialog(Activity activity, int status) {
        // Builds on the passed activity and finishes that activity, not necessarily this one; the
        // status number is formatted into the failure message.
        new AlertDialog.Builder(activity, R.style.ThemeDialogCustomBackground)
                .setCancelable(false)
                .setMessage(getString(R.string.migration_process_failed, status))
                .setPositiveButton(R.string.label_close, (dialog, id) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .show();
    }


}
