package jp.co.melvabex.glay.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;

/**
 * Gson model of the body the server sends with an error status: its HTTP code and the errors
 * block with the server's own error code.
 */
public class ApiResponseLoginError {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("errors")
    private Errors errors;

    public int getCode() {
        return code;
    }

    public Errors getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "ApiResponseLoginError{code=" + code + ", errors=" + errors + "}";
    }
}
