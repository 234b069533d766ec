package jp.co.melvabex.glay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "livestreaming_status" JSON of a push: which live stream changed to which status.
 */
public class LiveStreamingStatusPayload {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("status") private String status;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
