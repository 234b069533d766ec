package jp.co.melvabex.glay.model.ar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the AR contents of one tracked image.
 */
public class ARDataApiResponse {
    @Expose
    @SerializedName("data")
    private ARData data;

    public ARData getData() {
        return data;
    }
}
