/*
 * Gson model of one row of the live stream top list. It is a slimmer form of LiveStreamingData and
 * reuses that class's nested Streamer type for the streamer's name and images.
 */
package jp.co.melvabex.glay.model.livestreamingfca;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.livestreaming.LiveStreamingData;

/**
 * One live stream of the top list: enough for its row (streamer image, name, schedule, status).
 */
public class Data {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("name") private String name;
    /**
     * Raw status string, compared with Status values through getValue(); broadcast_datetime is
     * likewise kept as the server's text.
     */
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("broadcast_datetime") private String broadcast_datetime;
    @Expose @SerializedName("streamer") private LiveStreamingData.Streamer streamer;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getBroadcast_datetime() {
        return broadcast_datetime;
    }

    public LiveStreamingData.Streamer getStreamer() {
        return streamer;
    }
}
