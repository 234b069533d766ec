package jp.co.melvabex.glay.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer for one stream (its details, or its playback permission).
 */
public class Stream {
    @Expose
    @SerializedName("data")
    public Data data;
}
