package jp.co.melvabex.glay.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one group with its streams.
 */
public class ApiResponseGroup {
    @Expose
    @SerializedName("data")
    private GroupData data;

    public GroupData getData() {
        return data;
    }
}
