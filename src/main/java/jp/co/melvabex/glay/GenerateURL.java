package jp.co.melvabex.glay;

import android.net.Uri;

import jp.co.melvabex.glay.config.APIConfig;

/**
 * Builds the URLs of the streams the app plays from its server.
 */
public class GenerateURL {

    /**
     * The HLS playlist of the stream with this id. Players send no session header, so the session
     * of the moment, while logged in, goes into the URL; a URL generated anew therefore carries the
     * current session.
     */
    public static String getM3U8URL(int streamId) {
        String url = APIConfig.getFanStreamingUrl() + "streams/" + streamId + "/playlist.m3u8";
        return App.isLoggedIn() ? url + "?session_id=" + Uri.encode(App.getSessionId()) : url;
    }
}
