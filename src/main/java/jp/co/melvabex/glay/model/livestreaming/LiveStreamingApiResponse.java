package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live stream entry as the list screen hands it on: only its id is read.
 */
public class LiveStreamingApiResponse {

    public static class Data {
        @Expose @SerializedName("id") private int id;

        public int getId() {
            return id;
        }
    }
}
