package jp.co.melvabex.glay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an error answer's body: the errors block with its code and message.
 */
public class CommonApiErrorResponse {
    @Expose
    @SerializedName("errors")
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }
}
