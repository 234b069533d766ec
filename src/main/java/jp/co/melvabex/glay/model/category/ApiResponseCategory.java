package jp.co.melvabex.glay.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of categories (each with its first groups) and the top images.
 */
public class ApiResponseCategory {
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Data getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
