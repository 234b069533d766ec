package jp.co.melvabex.glay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an answer that carries no data, only its code.
 */
public class CommonApiResponse {
    @Expose
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
