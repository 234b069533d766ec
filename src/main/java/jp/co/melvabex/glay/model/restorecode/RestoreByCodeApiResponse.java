package jp.co.melvabex.glay.model.restorecode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a restore by code: the new session of the user the code belongs to.
 */
public class RestoreByCodeApiResponse {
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
        @Expose
        @SerializedName("session_id")
        private String session_id;
        @Expose
        @SerializedName("hash_id")
        private String hash_id;
        @Expose
        @SerializedName("hubsynch_id")
        private int hubsynch_id;
        /** Null when the user has no e-mail address (a purchase-only account). */
        @Expose
        @SerializedName("hubsynch_user_email")
        private String hubsynch_user_email;

        public String getSession_id() {
            return session_id;
        }

        public String getHash_id() {
            return hash_id;
        }

        public int getHubsynch_id() {
            return hubsynch_id;
        }

        public String getHubsynch_user_email() {
            return hubsynch_user_email;
        }
    }
}
