/*
 * Holds process-wide state for the app: onCreate builds the analytics, playlist, cast and beacon
 * helpers once and exposes them through static getters, while the signed-in user's session, auth,
 * hash, hubsynch, email and subscription values live in static fields set by callers. Remote
 * Config is created right after the default Firebase app is initialized, and its fetched values
 * feed the user-log getters. clearSession wipes the same user values from both the stored
 * preferences and the static fields, so the two agree afterwards. setAppVersionName should run
 * before setUserAgent, since the agent string embeds the stored version name.
 */
package jp.co.melvabex.glay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import jp.co.melvabex.glay.cast.GoogleCastProvider;
import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.crashreport.CrashReportingTree;
import jp.co.melvabex.glay.manager.MoviePlaylistManager;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.productpurchase.IncompletePurchase;
import jp.co.melvabex.glay.service.LocoEventListener;
import jp.galsanor.loco.BCLManager;

import timber.log.Timber;

public class App extends Application {
	/**
	 * Set first thing in onCreate and not reset by onTerminate, so getContext keeps returning this
	 * object even after application is nulled there.
	 */
	private static App instance;
	private static PlaylistManager playlistManager;
	private static MoviePlaylistManager moviePlaylistManager;
	private static FirebaseAnalyticsProvider firebaseAnalyticsProvider;
	private static BCLManager beaconManager;

	private static App application;
	/**
	 * Session values held only in memory; clearSession resets them together with the matching
	 * stored preferences.
	 */
	private static String SESSION_ID;
	private static String AUTH_ID;
	private static String HASH_ID;
	private static String HUBSYNCH_ID;
	private static String USER_EMAIL;
	private static int IS_SUBSCRIBED;
	private static String appVersionName;
	private static int appVersionCode;
	private static String userAgentString;
	private ResumeDataStorage preference;
	private GoogleCastProvider googleCastProvider;

	private Tracker mTracker;

	public static final String FIREBASE_SECONDARY_APP_NAME = "RealtimeApiFirebase";
	public static final String LOG_PER_REQUEST = "userlog_log_entry_per_request";
	public static final String USERLOG_FLUSH_INTERVAL = "userlog_flush_interval";
	public static final String MAX_RETRY_COUNT = "userlog_retry_count";
	public static final String USERLOG_ENABLED = "userlog_enabled";


	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private FirebaseApp secondayFirebaseApp;



	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 *
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// Built lazily once; the method is synchronized so concurrent first calls share a single
		// tracker configured from R.xml.global_tracker.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
			mTracker.enableAdvertisingIdCollection(true);
		}
		return mTracker;
	}

	@Override
	public void onCreate() {
		// Assigned before StrictMode setup and super.onCreate, so getContext already returns this
		// object while the rest of onCreate runs.
		instance = this;


		enableStrictMode();

		super.onCreate();

		firebaseAnalyticsProvider = new FirebaseAnalyticsProvider(this);
		preference = new ResumeDataStorage(this);
		Timber.plant(new CrashReportingTree());
		application = this;

		// The default Firebase app (google_app_id, google_api_key, project_id) that Remote Config uses.
		FirebaseApp.initializeApp(this);
		// Must follow FirebaseApp.initializeApp, because FirebaseRemoteConfig.getInstance uses the
		// default app; it also starts the first fetch.
		createFirebaseRemoteConfig();


		playlistManager = new PlaylistManager(this);
		moviePlaylistManager = new MoviePlaylistManager(this);

		googleCastProvider = GoogleCastProvider.getInstance(getApplicationContext());

		// The loco beacon SDK reports sightings and geofence entries to LocoEventListener. It scans
		// only once its key (the setting APIConfig.LOCO_KEY_PROPERTY) is authorized.
		beaconManager = new BCLManager(this);
		beaconManager.setListener(new LocoEventListener(this));
		beaconManager.initWithApiKey(APIConfig.getLocoApiKey(), true);
	}

	public static BCLManager getBeaconManager() {
		return beaconManager;
	}



	public FirebaseApp initializeFirebaseApp(String projectId, String applicationId, String apiKey){
		// Created once under FIREBASE_SECONDARY_APP_NAME; later calls return the cached app and
		// ignore their arguments.
		if (secondayFirebaseApp == null) {
			FirebaseOptions options = new FirebaseOptions.Builder()
					.setProjectId(projectId)
					.setApplicationId(applicationId)
					.setApiKey(apiKey)
					.build();
			secondayFirebaseApp = FirebaseApp.initializeApp(this, options, FIREBASE_SECONDARY_APP_NAME);
		}
		return secondayFirebaseApp;
	}

	private void createFirebaseRemoteConfig(){
		if (mFirebaseRemoteConfig == null) {
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setDeveloperModeEnabled(false)
					.build();
			mFirebaseRemoteConfig.setConfigSettings(configSettings);
			mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
		}

		fetchOutputConfig();
	}

	public void fetchOutputConfig() {
		// 43200 seconds, i.e. 12 hours. createFirebaseRemoteConfig turns developer mode off, so
		// the zero-expiry branch below applies only if those settings change.
		long cacheExpiration = 3600 * 12;
		if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}

		mFirebaseRemoteConfig.fetch(cacheExpiration)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (task.isSuccessful()) {
							Log.d("FirebaseRemoteConfig", "FirebaseConfig fetch success");
							// Fetched values take effect only after activateFetched; until then
							// the getters read the R.xml.remote_config_defaults values or the last
							// activated set.
							mFirebaseRemoteConfig.activateFetched();

							Log.d("FirebaseRemoteConfig",
									"MaxRetryCount" + getMaxRetryCount()
											+"\nFlushInterval" +getFlushIntervalMillis()
											+"\nLogPerRequest" + getLogPerRequest()
											+"\nUserLogEnabled" + isUserLogEnabled());
						} else {
							// On failure nothing is activated, so the getters keep returning the
							// values already in effect.
							Log.d("log", "FirebaseConfig fetch failed");
						}

					}
				});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Only application, the two playlist managers and casting are reset here; instance keeps
		// its value.
		application = null;
		playlistManager = null;
		moviePlaylistManager = null;
		googleCastProvider.stopRemoteCasting();
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can load when onCreate first
		// uses them.
		MultiDex.install(this);
	}

	/**
	 * Returns the statically stored application context so it can be accessed from anywhere
	 */
	public static Context getContext() {
		return instance;
	}

	public static PlaylistManager getPlaylistManager() {
		return playlistManager;
	}

  public static MoviePlaylistManager getMoviePlaylistManager() {
			return moviePlaylistManager;
		}

	public static App getApplication() {
		return application;
	}

	/**
	 * Strict mode warnings
	 */
	private void enableStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.build());
	}

	public static boolean isLoggedIn() {
		// A null or an empty session id both count as logged out.
		return SESSION_ID != null && !SESSION_ID.isEmpty();
	}


	public static String getSessionId() {
		return SESSION_ID;
	}

	public static void setSessionId(String SESSION_ID) {
		App.SESSION_ID = SESSION_ID;
	}

	public static String getAuthId() {
		return AUTH_ID;
	}

	public static void setAuthId(String AUTH_ID) {
		App.AUTH_ID = AUTH_ID;
	}

	public static String getHashId() {
		return HASH_ID;
	}

	public static void setHashId(String Hash_ID) {
		App.HASH_ID = Hash_ID;
	}

	public static boolean hasHashId() {
		return HASH_ID != null && !HASH_ID.equals("");
	}

	public static void setUserEmail(String USER_EMAIL) {
		App.USER_EMAIL = USER_EMAIL;
	}

	public static String getUserEmail() {
		return USER_EMAIL;
	}

	public static boolean isLoginWithEmail() {
		return USER_EMAIL != null && !USER_EMAIL.isEmpty();
	}

	public static void setAppVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		// If the package lookup fails the earlier value is kept, which is null for the name and 0
		// for the code until a lookup succeeds.
		if (packageInfo != null) {
			appVersionName = packageInfo.versionName;
		}
	}

	public static void setAppVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			appVersionCode = packageInfo.versionCode;

		}
	}

	public static String getAppVersionName() {
		return appVersionName;
	}

	public static int getAppVersionCode() {
		return appVersionCode;
	}

	public static void setUserAgent(Context context) {
		// Creates a WebView only to read its default agent string. Example: with Android release
		// 13 and version name 2.1.0 the suffix is _android/13,app/2.1.0; if setAppVersionName has
		// not run yet, it reads app/null.
		userAgentString = new WebView(context).getSettings().getUserAgentString();
		userAgentString += String.format("_android/%s,app/%s", Build.VERSION.RELEASE, appVersionName);
	}


	public static String getUserAgentString() {
		return userAgentString;
	}

	public static String getHubsynchId() {
		return HUBSYNCH_ID;
	}

	public static void setHubsynchId(String hubsynchId) {
		HUBSYNCH_ID = hubsynchId;
	}

	public static void setIsSubscribed(int isSubscribed) {
		IS_SUBSCRIBED = isSubscribed;
	}

	public static boolean isSubscribed() {
		// Only the exact value 1 means subscribed; 0, which clearSession stores, and any other
		// number mean not subscribed.
		return IS_SUBSCRIBED == 1;
	}

	/**
	 * The four Remote Config getters read the currently activated values and rely on onCreate
	 * having created mFirebaseRemoteConfig.
	 */
	public int getLogPerRequest(){
		return (int) mFirebaseRemoteConfig.getLong(LOG_PER_REQUEST);
	}

	public int getFlushIntervalMillis() {
		// The remote value is in seconds; for example 30 becomes 30000 ms. The long is narrowed to
		// int before the multiply.
		return ((int)mFirebaseRemoteConfig.getLong(USERLOG_FLUSH_INTERVAL)) * 1000;
	}

	public int getMaxRetryCount() {
		return (int)mFirebaseRemoteConfig.getLong(MAX_RETRY_COUNT);
	}

	public boolean isUserLogEnabled(){
		return mFirebaseRemoteConfig.getBoolean(USERLOG_ENABLED);
	}


	private static PackageInfo getPackageInfo(Context context) {

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {

			// Flag 0 requests no extra package details; NameNotFoundException is printed and null
			// returned, which the version setters treat as leave unchanged.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	public static void launchPermissionSettings(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI aims the app-details settings screen at this app, where the user can
		// change its permissions.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	public static FirebaseAnalyticsProvider getFirebaseAnalyticsProvider() {
		return firebaseAnalyticsProvider;
	}


	public String getDeviceId_2(){
		// Reads the per-device ANDROID_ID from secure settings.
		return Settings.Secure.getString(App.this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public void clearSession(){
		// A pending incomplete purchase is reported to analytics, with a flag saying whether it
		// came from Google, before its stored token is removed.
		if (preference.getIncompletePurchaseToken() != null) {
			firebaseAnalyticsProvider.logDeleteIncompletePurchase(
					preference.getIncompletePurchaseToken().getProductId(),
					preference.getIncompletePurchaseToken().getTicketId(),
					App.getHashId(),
					preference.getIncompletePurchaseToken().getOrderId(),
					preference.getIncompletePurchaseToken().getPurchaseFrom().equals(IncompletePurchase.PurchaseFrom.GOOGLE.name()));
			preference.removeIncompletePurchaseToken();
		}
		// Stored preferences and the static fields are cleared in matching pairs, so afterwards
		// isLoggedIn, hasHashId, isLoginWithEmail and isSubscribed all return false.
		preference.setIsLogin(false);
		preference.storeSessionId(null);
		preference.storeAuthId(null);
		preference.storeHubsynchId(null);
		preference.storeHashId(null);
		preference.storeUserEmail(null);
		preference.storeIsSubscribed(0);

		App.setSessionId(null);
		App.setAuthId(null);
		App.setHubsynchId(null);
		App.setHashId(null);
		App.setUserEmail(null);
		App.setIsSubscribed(0);

		// Analytics user data and any active cast session are ended last.
		firebaseAnalyticsProvider.clearUserData();
		googleCastProvider.stopRemoteCasting();
	}


	public GoogleCastProvider getGoogleCastProvider() {
		return googleCastProvider;
	}


}
