package jp.co.melvabex.glay.model.livestreamingfca;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The top list of live streams, on air and scheduled.
 */
public class LiveStreamListApiResponse {
    @Expose @SerializedName("data") private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
