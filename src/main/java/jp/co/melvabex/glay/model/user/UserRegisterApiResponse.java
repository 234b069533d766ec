package jp.co.melvabex.glay.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a new account registration. The account signs in afterwards through login.
 */
public class UserRegisterApiResponse {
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

    public static class Data {
        /** The e-mail address the account was registered with. */
        @Expose
        @SerializedName("email")
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
