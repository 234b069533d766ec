/*
 * Keeps the app's resumable and session state as key-value entries in the SharedPreferences
 * obtained from the inherited getSharedPreferences(). The entries cover login and auth
 * identifiers, maintenance and update flags, per-key playback settings and positions, menu badge
 * strings, beacon and geo-area data, and per-user playback history. Nearly every setter opens a
 * fresh Editor, writes one value and calls apply(), so later reads see the new value at once while
 * the disk write finishes in the background. Lists and records are stored as Gson JSON strings and
 * decoded through a TypeToken, so their getters return null when nothing was ever stored. Some
 * methods take the key from the caller, and the history methods build it by appending a hub id, so
 * fixed keys and caller keys all live side by side in the same preferences.
 */
package jp.co.melvabex.glay;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.model.beacon.Beacon;
import jp.co.melvabex.glay.model.play.Play;
import jp.co.melvabex.glay.model.productpurchase.IncompletePurchase;
import jp.co.melvabex.glay.model.recommends.Streams;
import jp.co.melvabex.glay.userlog.UserLogPlayback.ExitedByShutdown;

/**
 * Extends SharePreferenceManager; the only inherited member used here is getSharedPreferences(),
 * which every method calls again instead of caching the result.
 */
public class ResumeDataStorage extends SharePreferenceManager {
    public static final String MOVIE_PLAY_ON = "Movie_Play_On";
    public static final String PLAY_ON = "Play_On";
    public static final String PREFS_HISTORY_UPDATABLE_POSITION_MUSIC = "prefs_history_position_music";
    public static final String PREFS_HISTORY_UPDATABLE_POSITION_MOVIE = "prefs_history_position_movie";
    /**
     * PLAYBACK_HISTORY_MUSIC and PLAYBACK_HISTORY_MOVIE are the base keys that the two history
     * lookups near the end pass to getPlaybackHistory, which then appends the hub id to them.
     */
    public static final String PLAYBACK_HISTORY_MUSIC = "prefs_playback_history_music";
    public static final String PLAYBACK_HISTORY_MOVIE = "prefs_playback_history_movie";
    /**
     * The string values below are the actual stored key names, so changing one value leaves
     * entries saved under the old name unreadable by these methods.
     */
    private static final String PREFS_GEO_AREA_TAG_ID = "prefs_geo_area_tag_id";
    private static final String PREFS_GEO_AREA_TAG_NAME = "prefs_geo_area_tag_name";
    private static final String PREFS_GEO_AREA_FOUNDED = "prefs_geo_area_founded";
    private static final String PREFS_IS_BEACON_USED = "prefs_is_beacon_used";
    private static final String PREFS_BEACON_DISCOVER = "prefs_beacon_discover";
    private static final String PREFS_ALREADY_DISCOVERED = "prefs_already_discovered";
    private static final String PREFS_FOUNDED_BEACON = "prefs_founded_beacon";
    private static final String PREFS_SESSION_ERROR = "prefs_session_error";
    private static final String PREFS_BEACON_DISCOVERED = "prefes_beacon_discovered";
    private static final String PREFS_IS_FROM_PLAYLIST = "prefs_is_from_playlist";
    private static final String PREFS_IS_FROM_RECOMMEND = "prefs_is_from_recommend";
    private static final String PREFS_IS_FROM_SEARCH = "prefs_is_from_search";
    private static final String PREFS_HAS_LYRICS = "prefs_has_lyrics";
    private static final String PREFS_AR_TAKE_PHOTO_LAYOUT_LEFT = "prefs_ar_photo_button_gravity";
    private static final String PREFS_REGISTER_TOKEN_TO_SERVER = "prefs_register_token_to_server";
    private static final String PREFS_CURRENT_STREAM_LIST = "prefs_current_stream_list";
    /**
     * Each badge key is a short plain word read and written by exactly one get/set pair. The
     * fields are not final, so reassigning one at runtime would redirect every later read and
     * write of that badge.
     */
    private static String PREFS_AR_CAMERA = "ar_camera";
    private static String PREFS_HAPPY_SWING = "happy_swing";
    private static String PREFS_STEARMING = "streaming";
    private static String PREFS_MOVIE = "movie";
    private static String PREFS_BOOK = "book";
    private static String PREFS_LINK = "link";
    private static String PREFS_PHOTO = "photo";
    private static String PREFS_NEW = "new";
    private static String PREFS_LIVE = "live";
    private static String PREFS_TICKET = "ticket";
    private static String PREFS_BIO = "bio";
    private static String PREFS_DISCO = "disco";
    private static String PREFS_LIVE_STREAMING = "livestreaming";
    private static String PREFS_APP_ICON_BADGE = "appicon";
    Editor badgeEditor;

    /**
     * Besides calling the superclass, opens an Editor once; that editor is kept in the field and
     * is not used by any method shown here.
     */
    public ResumeDataStorage(Context context) {
        super(context);
        badgeEditor = getSharedPreferences().edit();
    }

    /**
     * The key is chosen by the caller. getSeekPosition returns 0 both for a stored position of 0
     * and for a key that was never written.
     */
    public void storeSeekPosition(String key, long time) {
        Editor editor = getSharedPreferences().edit();
        editor.putLong(key, time);
        editor.apply();
    }

    public long getSeekPosition(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    /**
     * The URL itself is the key, in the same preferences as caller-chosen seek keys, so passing
     * one string to both this method and storeSeekPosition makes them overwrite each other.
     */
    public void storeMovieDuration(String url, long duration) {
        Editor editor = getSharedPreferences().edit();
        editor.putLong(url, duration);
        editor.apply();
    }

    public long getMovieDuration(String url) {
        return getSharedPreferences().getLong(url, 0);
    }

    /**
     * Stores each element under "VAL" plus its index, and the count under "SIZE". For example
     * ["a","b"] writes VAL0="a", VAL1="b" and SIZE=2. A null list throws on list.size() before
     * anything is written.
     */
    public void storeSuggestionData(ArrayList<String> list) {
        Editor mEdit1 = getSharedPreferences().edit();
        for (int i = 0; i < list.size(); i++) {
            mEdit1.putString("VAL" + i, list.get(i));
        }
        // SIZE goes into the same editor as the elements, so one apply publishes the count and the
        // entries together.
        mEdit1.putInt("SIZE", list.size());
        mEdit1.apply();
    }

    /**
     * Reads exactly SIZE entries starting at index 0. A missing SIZE gives an empty list, and a
     * missing VAL entry adds null in its place.
     */
    public ArrayList<String> getSuggestionData() {
        ArrayList<String> list = new ArrayList<>();
        int size = getSharedPreferences().getInt("SIZE", 0);
        for (int i = 0; i < size; i++) {
            list.add(getSharedPreferences().getString("VAL" + i, null));
        }
        return list;
    }

    /**
     * Removes only indexes below the current SIZE. If an earlier, longer list stored VAL5 and a
     * shorter list later set SIZE to 3, VAL5 stays stored, although getSuggestionData never reads
     * it.
     */
    public void clearSuggestionData() {
        Editor mEdit1 = getSharedPreferences().edit();
        int size = getSharedPreferences().getInt("SIZE", 0);
        for (int i = 0; i < size; i++) {
            mEdit1.remove("VAL" + i);
        }
        mEdit1.remove("SIZE");
        mEdit1.apply();
    }

    /**
     * Stored as a float under "version"; getDialogShowedAppVersion returns 0 when nothing was
     * saved.
     */
    public void storeDialogShowedAppVersion(float version) {
        Editor editor = getSharedPreferences().edit();
        editor.putFloat("version", version);
        editor.apply();
    }

    public float getDialogShowedAppVersion() {
        return getSharedPreferences().getFloat("version", 0);
    }

    /**
     * Login state defaults to false when never written.
     */
    public void setIsLogin(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("login_status", status);
        editor.apply();
    }

    public boolean isLogin() {
        return getSharedPreferences().getBoolean("login_status", false);
    }

    /**
     * The session id, auth id, hash id and email getters below all return null until their setter
     * has run.
     */
    public void storeSessionId(String session_id) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("session_id", session_id);
        editor.apply();
    }

    public String getSessionId() {
        return getSharedPreferences().getString("session_id", null);
    }

    public void storeAuthId(String auth_id) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("auth_id", auth_id);
        editor.apply();
    }

    public String getAuthId() {
        return getSharedPreferences().getString("auth_id", null);
    }

    public void storeHashId(String hash_id) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("hash_id", hash_id);
        editor.apply();
    }

    public String getHashId() {
        return getSharedPreferences().getString("hash_id", null);
    }

    public void storeUserEmail(String email) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("user_email", email);
        editor.apply();
    }

    public String getUserEmail() {
        return getSharedPreferences().getString("user_email", null);
    }

    /**
     * Serializes the whole purchase object to one JSON string under "incomplete_purchase",
     * replacing any earlier value.
     */
    public void storeIncompletePurchaseToken(IncompletePurchase incompletePurchase) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(incompletePurchase);
        editor.putString("incomplete_purchase", json);
        editor.apply();
    }

    /**
     * When the key is absent the JSON string is null, and Gson returns null for null input, so
     * callers get null rather than an empty object.
     */
    public IncompletePurchase getIncompletePurchaseToken() {
        String json = getSharedPreferences().getString("incomplete_purchase", null);
        Type type = new TypeToken<IncompletePurchase>() {
        }.getType();
        return new Gson().fromJson(json, type) ;
    }

    /**
     * After this removal, getIncompletePurchaseToken returns null again.
     */
    public void removeIncompletePurchaseToken() {
        Editor editor = getSharedPreferences().edit();
        editor.remove("incomplete_purchase");
        editor.apply();
    }

    /**
     * Writes "is_permitted", the same key that hasPermissionError reads; both default to false.
     */
    public void setPermissionError(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("is_permitted", status);
        editor.apply();
    }

    /**
     * The maintenance, force-update and cancelable-update flags each default to false when unset.
     */
    public boolean hasForMaintenanceStatus() {
        return getSharedPreferences().getBoolean("is_maintenance", false);
    }

    public void setForMaintenanceStatus(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("is_maintenance", status);
        editor.apply();
    }

    public boolean hasForceUpdate() {
        return getSharedPreferences().getBoolean("is_force_update", false);
    }

    public void setForceUpdate(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("is_force_update", status);
        editor.apply();
    }

    public boolean hasCancelableUpdate() {
        return getSharedPreferences().getBoolean("is_cancelable_update", false);
    }

    public void setCancelableUpdate(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("is_cancelable_update", status);
        editor.apply();
    }

    /**
     * Unlike the id getters, getMaintenanceMessage falls back to an empty string, so callers never
     * receive null for this entry.
     */
    public void setMaintenanceMessage(String message) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("maintenance_message", message);
        editor.apply();
    }

    public String getMaintenanceMessage() {
        return getSharedPreferences().getString("maintenance_message", "");
    }

    public boolean hasPermissionError() {
        return getSharedPreferences().getBoolean("is_permitted", false);
    }

    /**
     * Repeat, shuffle, touch-seek, click-next, counted-as-play and remote-action all store a
     * boolean under a key the caller supplies. Passing the same key to two of these pairs makes
     * them share one stored value.
     */
    public void setRepeat(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isRepeat(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public void setPlayOn(String key, String data) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(key, data);
        editor.apply();
    }


    /**
     * When the key was never written, returns the literal "Play_On_Group" instead of null.
     */
    public String getPlayOn(String key) {
        return getSharedPreferences().getString(key, "Play_On_Group");
    }

    public void setShuffle(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isShuffle(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public void setTouchSeek(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isTouchSeek(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public void setClickNext(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isClickNext(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * The Wi-Fi state is stored under a caller key like the other playback flags.
     */
    public void setWifiState(String key, boolean status) {

        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();

    }

    /**
     * Defaults to true when unset, unlike the other boolean getters here, which default to false.
     */
    public boolean isWifiOn(String key) {
        return getSharedPreferences().getBoolean(key, true);
    }

    /**
     * Serializes the whole list to JSON under the caller's key. Each call replaces the stored
     * list, so adding one play means reading, changing and storing the full list.
     */
    public void setPlays(String key, List<Play> plays) {
        String json = new Gson().toJson(plays);
        Editor editor = getSharedPreferences().edit();
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Returns null when the key is absent, because Gson yields null for a null JSON string.
     */
    public List<Play> getPlays(String key) {
        String json = getSharedPreferences().getString(key, null);
        Type type = new TypeToken<List<Play>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Total and start play times are ints under caller keys, both 0 when unset.
     */
    public void setTotalPlayTime(String key, int time) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key, time);
        editor.apply();
    }

    public int getTotalPlayTime(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public void setStartPlayTime(String key, int time) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key, time);
        editor.apply();
    }

    public int getStartPlayTime(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public void setCountedAsPlay(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isCountedAsPlay(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * Each badge setter stores an opaque status string under its fixed key. Each getter returns
     * null until that badge has been set, or after it has been removed.
     */
    public void setMusicBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_STEARMING, status);
        editor.apply();
    }

    public String getMusicBadge() {
        return getSharedPreferences().getString(PREFS_STEARMING, null);
    }


    public void setMovieBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_MOVIE, status);
        editor.apply();
    }

    public String getMovieBadge() {
        return getSharedPreferences().getString(PREFS_MOVIE, null);
    }


    public void setBookBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_BOOK, status);
        editor.apply();
    }

    public String getBookBadge() {
        return getSharedPreferences().getString(PREFS_BOOK, null);
    }


    public void setLinkBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_LINK, status);
        editor.apply();
    }

    public String getLinkBadge() {
        return getSharedPreferences().getString(PREFS_LINK, null);
    }


    public void setPhotoBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_PHOTO, status);
        editor.apply();
    }

    public String getPhotoBadge() {
        return getSharedPreferences().getString(PREFS_PHOTO, null);
    }

    public void setNewBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_NEW, status);
        editor.apply();
    }

    public String getNewBadge() {
        return getSharedPreferences().getString(PREFS_NEW, null);
    }


    public void setLiveBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_LIVE, status);
        editor.apply();
    }

    public String getLiveBadge() {
        return getSharedPreferences().getString(PREFS_LIVE, null);
    }

    public void setBioBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_BIO, status);
        editor.apply();
    }

    public String getBioBadge() {
        return getSharedPreferences().getString(PREFS_BIO, null);
    }

    public void setDiscoBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_DISCO, status);
        editor.apply();
    }

    public String getDiscoBadge() {
        return getSharedPreferences().getString(PREFS_DISCO, null);
    }

    public void setTicketBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_TICKET, status);
        editor.apply();

    }

    public String getTicketBadge() {
        return getSharedPreferences().getString(PREFS_TICKET, null);
    }

    public void setHappySwingBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_HAPPY_SWING, status);
        editor.apply();
    }

    public String getHappySwingBadge() {
        return getSharedPreferences().getString(PREFS_HAPPY_SWING, null);
    }

    public void setArCameraBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_AR_CAMERA, status);
        editor.apply();
    }

    public String getArCameraBadge() {
        return getSharedPreferences().getString(PREFS_AR_CAMERA, null);
    }

    public void setLiveStreamingBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_LIVE_STREAMING, status);
        editor.apply();
    }

    public String getLiveStreamingBadge() {
        return getSharedPreferences().getString(PREFS_LIVE_STREAMING, null);
    }

    public void setAppIconBadge(String status) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_APP_ICON_BADGE, status);
        editor.apply();
    }

    public String getAppIconBadge() {
        return getSharedPreferences().getString(PREFS_APP_ICON_BADGE, null);
    }

    /**
     * Removes whatever key it is given, not only badge keys. After removal the matching getter
     * returns its default again.
     */
    public void clearBadgeEditor(String key){
        Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The beacon-discovered and session-error dialog flags default to false.
     */
    public void setShouldShowBeaconDiscoveredDialog(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_BEACON_DISCOVERED, status);
        editor.apply();
    }

    public boolean shouldShowBeaconDiscoveredDialog() {
        return getSharedPreferences().getBoolean(PREFS_BEACON_DISCOVERED, false);
    }

    public void setShouldShowSessionErrorDialog(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_SESSION_ERROR, status);
        editor.apply();
    }

    public boolean shouldShowSessionErrorDialog() {
        return getSharedPreferences().getBoolean(PREFS_SESSION_ERROR, false);
    }

    /**
     * Beacon use defaults to false when never stored.
     */
    public void storeIsBeaconUsed(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_IS_BEACON_USED, status);
        editor.apply();
    }

    public boolean isBeaconUsed() {
        return getSharedPreferences().getBoolean(PREFS_IS_BEACON_USED, false);
    }

    /**
     * Three separate keys hold the discover list, the already-discovered list and the found list.
     * Each store call rewrites the whole JSON array for its key.
     */
    public void storeBeaconDiscoverList(List<Beacon> beacons) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(beacons);
        editor.putString(PREFS_BEACON_DISCOVER, json);
        editor.apply();
    }

    /**
     * The three beacon list getters return null, not an empty list, until their matching store
     * method has run.
     */
    public List<Beacon> getBeaconDiscoverList() {
        String json = getSharedPreferences().getString(PREFS_BEACON_DISCOVER, null);
        Type type = new TypeToken<List<Beacon>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public void storeAlreadyDiscoveredList(List<Beacon> beacons) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(beacons);
        editor.putString(PREFS_ALREADY_DISCOVERED, json);
        editor.apply();
    }

    public List<Beacon> getAlreadyDiscoveredList() {
        String json = getSharedPreferences().getString(PREFS_ALREADY_DISCOVERED, null);
        Type type = new TypeToken<List<Beacon>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public void storeFoundedBeaconList(List<Beacon> beacons) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(beacons);
        editor.putString(PREFS_FOUNDED_BEACON, json);
        editor.apply();
    }

    public List<Beacon> getFoundedBeaconList() {
        String json = getSharedPreferences().getString(PREFS_FOUNDED_BEACON, null);
        Type type = new TypeToken<List<Beacon>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public void setRemoteAction(String key, boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean isRemoteAction(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    /**
     * The hub id is stored as a plain string under "hubsynch_id" and returns null when unset.
     */
    public void storeHubsynchId(String hubsynchId) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("hubsynch_id", hubsynchId);
        editor.apply();
    }

    public String getHubsynchId() {
        return getSharedPreferences().getString("hubsynch_id", null);
    }

    /**
     * Subscription status is kept as an int, 0 when never stored.
     */
    public void storeIsSubscribed(int status) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt("is_subscribed", status);
        editor.apply();
    }

    public int getIsSubscribed() {
        return getSharedPreferences().getInt("is_subscribed", 0);
    }

    /**
     * The media-service-destroyed flag defaults to false.
     */
    public void setIsMediaServiceDestroy(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("media_service_destroy", status);
        editor.apply();
    }

    public boolean isMediaServiceDestroy() {
        return getSharedPreferences().getBoolean("media_service_destroy", false);
    }

    /**
     * Both exited-by-shutdown flags default to true, so before the first write they read as if the
     * app had exited by shutdown.
     */
    public void setExitedByShutDown(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("exited_shutdown", status);
        editor.apply();
    }

    public boolean isExitedByShutDown() {
        return getSharedPreferences().getBoolean("exited_shutdown", true);
    }

    public void setMovieExitedByShutDown(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("movie_exited_shutdown", status);
        editor.apply();
    }

    public boolean isMovieExitedByShutDown() {
        return getSharedPreferences().getBoolean("movie_exited_shutdown", true);
    }

    /**
     * Music and movie shutdown records are separate JSON entries. Their getters return null when
     * nothing was stored.
     */
    public void storeMusicExitedByShutdown(ExitedByShutdown exitedByShutdown) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(exitedByShutdown);
        editor.putString("music_exited_by_shutdown", json);
        editor.apply();
    }

    public ExitedByShutdown getMusicExitedByShutdown() {
        String json = getSharedPreferences().getString("music_exited_by_shutdown", null);
        Type type = new TypeToken<ExitedByShutdown>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public void storeMovieExitedByShutdown(ExitedByShutdown exitedByShutdown) {
        Editor editor = getSharedPreferences().edit();
        String json = new Gson().toJson(exitedByShutdown);
        editor.putString("movie_exited_by_shutdown", json);
        editor.apply();
    }

    public ExitedByShutdown getMovieExitedByShutdown() {
        String json = getSharedPreferences().getString("movie_exited_by_shutdown", null);
        Type type = new TypeToken<ExitedByShutdown>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * The geo-area tag id and name are plain strings that return null when unset. The founded flag
     * returns false when unset.
     */
    public void storeGeoAreaTagId(String tagId) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_GEO_AREA_TAG_ID, tagId);
        editor.apply();
    }

    public String getGeoAreaTagId() {
        return getSharedPreferences().getString(PREFS_GEO_AREA_TAG_ID, null);
    }

    public void storeGeoAreaTagName(String tagName) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_GEO_AREA_TAG_NAME, tagName);
        editor.apply();
    }

    public String getGeoAreaTagName() {
        return getSharedPreferences().getString(PREFS_GEO_AREA_TAG_NAME, null);
    }

    public void setGeoAreaFounded(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_GEO_AREA_FOUNDED, status);
        editor.apply();
    }

    public boolean isGeoAreaFounded() {
        return getSharedPreferences().getBoolean(PREFS_GEO_AREA_FOUNDED, false);
    }

    /**
     * The stored key is the base key followed by the hub id, so each user's history is kept apart.
     * With the music base key and hub id "42", the key is "prefs_playback_history_music42".
     */
    public void storePlaybackHistory(String key, String hubsynchId, List<Integer> list) {
        Editor editor = getSharedPreferences().edit();
        // Java string concatenation turns a null hub id into the text "null", so all calls with a
        // null id share the single key ending in "null".
        key += hubsynchId;
        String json = new Gson().toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Builds the same concatenated key as storePlaybackHistory, so reads match writes only when
     * both calls pass the same base key and hub id. Returns null when nothing is stored under that
     * key.
     */
    public List<Integer> getPlaybackHistory(String key, String hubsynchId) {
        key += hubsynchId;
        String json = getSharedPreferences().getString(key, null);
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Uses the same base-plus-hub-id key scheme, storing an int position that reads as 0 when
     * absent.
     */
    public void storeHistoryUpdatablePosition(String key, String hubsynchId, int pos) {
        Editor editor = getSharedPreferences().edit();
        editor.putInt(key + hubsynchId, pos);
        editor.apply();
    }

    public int getHistoryUpdatablePosition(String key, String hubsynchId) {
        return getSharedPreferences().getInt(key + hubsynchId, 0);
    }

    /**
     * Looks up the music history for App.getHubsynchId() and returns the element at pos. For
     * example, with a stored history [10, 20, 30], pos 1 returns 20 and pos 3 returns null. When
     * no history is stored, the result is also null.
     */
    public Integer getPlaybackMusicHistoryData(int pos) {
        Integer position = null;
        List<Integer> list = getPlaybackHistory(PLAYBACK_HISTORY_MUSIC, App.getHubsynchId());
        if (list != null) {
            try {
                // The size check stops get() from being called at or past the end; the catch below
                // only covers an ArrayIndexOutOfBoundsException thrown by get().
                if (list.size() > pos)
                    position = list.get(pos);
            } catch (ArrayIndexOutOfBoundsException e) {
                position = null;
            }
        }
        return position;
    }

    /**
     * Same lookup as the music version, but it reads the history stored under the movie base key.
     */
    public Integer getPlaybackMovieHistoryData(int pos) {
        Integer position = null;
        List<Integer> list = getPlaybackHistory(PLAYBACK_HISTORY_MOVIE, App.getHubsynchId());
        if (list != null) {
            try {
                if (list.size() > pos)
                    position = list.get(pos);
            } catch (ArrayIndexOutOfBoundsException e) {
                position = null;
            }
        }
        return position;
    }

    /**
     * Replaces the whole stream list with one JSON array under a single key.
     */
    public void saveCurrentStreamList(List<Streams> streams) {
        Editor editor = getSharedPreferences().edit();
        editor.putString(PREFS_CURRENT_STREAM_LIST, new Gson().toJson(streams));
        editor.apply();
    }

    /**
     * Returns null when no stream list has been saved.
     */
    public List<Streams> getCurrentStreamList() {
        String json = getSharedPreferences().getString(PREFS_CURRENT_STREAM_LIST, null);
        return new Gson().fromJson(json, new TypeToken<List<Streams>>() {
        }.getType());
    }

    /**
     * The recommend, playlist, search and lyrics source flags each default to false.
     */
    public void setIsFromRecommend(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_IS_FROM_RECOMMEND, status);
        editor.apply();
    }

    public boolean isFromRecommend() {
        return getSharedPreferences().getBoolean(PREFS_IS_FROM_RECOMMEND, false);
    }

    public void setIsFromPlaylist(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_IS_FROM_PLAYLIST, status);
        editor.apply();
    }

    public boolean isFromPlaylist() {
        return getSharedPreferences().getBoolean(PREFS_IS_FROM_PLAYLIST, false);
    }

    public void setIsFromSearch(boolean status) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_IS_FROM_SEARCH, status);
        editor.apply();
    }

    public boolean isFromSearch() {
        return getSharedPreferences().getBoolean(PREFS_IS_FROM_SEARCH, false);
    }

    public void setHasLyrics(boolean hasLyrics) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_HAS_LYRICS, hasLyrics);
        editor.apply();

    }

    public boolean hasLyrics(){
        return getSharedPreferences().getBoolean(PREFS_HAS_LYRICS, false);
    }

    /**
     * Token registration defaults to false, so nothing reads as pending until
     * setShouldRegisterTokenToServer(true) has been called.
     */
    public boolean shouldRegisterTokenToServer(){
        return getSharedPreferences().getBoolean(PREFS_REGISTER_TOKEN_TO_SERVER, false);
    }

    public void setShouldRegisterTokenToServer(boolean shouldRegister){
        Editor edit = getSharedPreferences().edit();
        edit.putBoolean(PREFS_REGISTER_TOKEN_TO_SERVER, shouldRegister);
        edit.apply();
    }

    /**
     * The photo-button side is stored as a boolean that defaults to false when never written.
     */
    public void setArTakePhotoLayoutIsLeft(boolean isLeft){
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean(PREFS_AR_TAKE_PHOTO_LAYOUT_LEFT, isLeft);
        editor.apply();
    }

    public boolean isArTakePhotoLayoutLeft(){
        return getSharedPreferences().getBoolean(PREFS_AR_TAKE_PHOTO_LAYOUT_LEFT, false);
    }

}
