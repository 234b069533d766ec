package jp.co.melvabex.glay.model.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the list of lives.
 */
public class LiveApiResponse {
    @Expose
    @SerializedName("data")
    private List<Live> data;

    public List<Live> getData() {
        return data;
    }
}
