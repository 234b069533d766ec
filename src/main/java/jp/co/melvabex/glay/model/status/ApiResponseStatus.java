package jp.co.melvabex.glay.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the status response envelope; the payload is in data.
 */
public class ApiResponseStatus {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
