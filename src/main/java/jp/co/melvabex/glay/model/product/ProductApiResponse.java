package jp.co.melvabex.glay.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of products, with the total count in meta.
 */
public class ProductApiResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;
    /** Read directly by the presenters; null or empty when no product matches. */
    @Expose
    @SerializedName("data")
    public List<Data> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public int getCode() {
        return code;
    }

    public int getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
