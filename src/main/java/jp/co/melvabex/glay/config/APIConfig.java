package jp.co.melvabex.glay.config;

/**
 * Where the app's servers are. Both REST APIs are served under one base URL, read from the
 * system property "glay.api.url" (default http://localhost:8080/), so a run or a test points the
 * app at its server without a change in the code.
 */
public class APIConfig {

    public static final String BASE_URL_PROPERTY = "glay.api.url";

    /** The loco beacon SDK's API key. None ships: this system property gives it (no default). */
    public static final String LOCO_KEY_PROPERTY = "glay.loco.key";

    /**
     * The image host the code names (images.example): this system property gives a base URL that
     * answers its paths instead (a local stand-in); unset, the named host is used.
     */
    public static final String IMAGES_URL_PROPERTY = "glay.images.url";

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

    public static String getLocoApiKey() {
        return System.getProperty(LOCO_KEY_PROPERTY);
    }

    /** The image host's URL, or the same path under the IMAGES_URL_PROPERTY base URL when that is set. */
    public static String getImageUrl(String url) {
        String base = System.getProperty(IMAGES_URL_PROPERTY);
        return base == null ? url : base.replaceAll("/+$", "") + java.net.URI.create(url).getPath();
    }
}
