package jp.co.melvabex.glay.config;

/**
 * Where the app's servers are. Both REST APIs are served under one base URL, read from the
 * system property "glay.api.url" (default http://localhost:8080/), so a run or a test points the
 * app at its server without a change in the code.
 */
public class APIConfig {

    public static final String BASE_URL_PROPERTY = "glay.api.url";

    /** The event whose beacons the stamp rally shows. */
    public static final Integer EVENT_ID = 1;

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getFanStreamingUrl() {
        return getBaseUrl() + "fanstreaming/";
    }

    public static String getHiStreamingUrl() {
        return getBaseUrl() + "histreaming/";
    }
}
