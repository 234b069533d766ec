package jp.co.melvabex.glay.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one playlist with its streams.
 */
public class ApiResponsePlaylist {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
