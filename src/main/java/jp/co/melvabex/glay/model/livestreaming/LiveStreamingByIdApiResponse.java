/*
 * Gson model wrapping one live stream's LiveStreamingData under the "data" key.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer for one live stream.
 */
public class LiveStreamingByIdApiResponse {
    @Expose @SerializedName("data") private LiveStreamingData data;

    /**
     * The getter's name differs from the field's; it returns data as decoded, which is null when
     * the key is absent.
     */
    public LiveStreamingData getLiveStreamData() {
        return data;
    }
}
