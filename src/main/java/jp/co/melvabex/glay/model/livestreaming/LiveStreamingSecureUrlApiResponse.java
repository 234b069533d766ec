package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The playback URL of a live stream for the session's user, with the server's clock in meta.
 */
public class LiveStreamingSecureUrlApiResponse {
    @Expose @SerializedName("data") private Data data;
    @Expose @SerializedName("meta") private Meta meta;

    public Data getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Data {
        @Expose @SerializedName("secured_url") private String secured_url;

        public String getSecured_url() {
            return secured_url;
        }
    }
}
