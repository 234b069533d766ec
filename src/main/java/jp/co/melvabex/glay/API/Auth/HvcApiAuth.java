package jp.co.melvabex.glay.API.Auth;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.melvabex.glay.App;

/**
 * The headers one REST adapter sends with every request: the extra headers set on it, and its
 * session header with the app's current session id while one is held.
 */
public class HvcApiAuth {

    private final String sessionHeaderName;
    private final Map<String, String> extraHeaders = new LinkedHashMap<>();

    public HvcApiAuth(String sessionHeaderName) {
        this.sessionHeaderName = sessionHeaderName;
    }

    public synchronized void setExtraHeader(String name, String value) {
        extraHeaders.put(name, value);
    }

    public synchronized void removeExtraHeader(String name) {
        extraHeaders.remove(name);
    }

    /**
     * The headers for a request made now. The session header follows App's session, so a login
     * or a logout applies to the next request.
     */
    public synchronized Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>(extraHeaders);
        if (App.isLoggedIn()) {
            headers.put(sessionHeaderName, App.getSessionId());
        }
        if (App.getUserAgentString() != null) {
            headers.put("User-Agent", App.getUserAgentString());
        }
        return headers;
    }
}
