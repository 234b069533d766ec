package jp.co.melvabex.glay.model.restorecode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a restore code issued for the signed-in user.
 */
public class GetRestoreCodeApiResponse {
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
        /** Four groups of four characters, joined by hyphens. */
        @Expose
        @SerializedName("restore_code")
        private String restore_code;

        public String getRestore_code() {
            return restore_code;
        }
    }
}
