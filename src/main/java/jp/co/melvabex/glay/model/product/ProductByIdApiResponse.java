package jp.co.melvabex.glay.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a single product looked up by its id.
 */
public class ProductByIdApiResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;
    @Expose
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public int getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
