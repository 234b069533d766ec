package jp.co.melvabex.glay.model.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one live with its events.
 */
public class LiveByIdApiResponse {
    @Expose
    @SerializedName("data")
    private Live live;

    public Live getLive() {
        return live;
    }
}
