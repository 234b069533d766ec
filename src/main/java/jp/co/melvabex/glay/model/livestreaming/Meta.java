package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The meta block of the live streaming answers: the server's clock in epoch seconds.
 */
public class Meta {
    @Expose @SerializedName("server_time") private long server_time;

    public long getServer_time() {
        return server_time;
    }
}
