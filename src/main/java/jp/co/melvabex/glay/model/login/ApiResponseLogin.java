package jp.co.melvabex.glay.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answers of the login, login status, logout and password reminder calls. Each
 * call fills only its own fields of data; the others keep their defaults (null or 0).
 */
public class ApiResponseLogin {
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
        @SerializedName("auth_id")
        private String auth_id;
        @Expose
        @SerializedName("hash_id")
        private String hash_id;
        /**
         * Sent as a number; kept as a string, the form App and the preferences store it in.
         */
        @Expose
        @SerializedName("hubsynch_id")
        private String hubsynch_id;
        @Expose
        @SerializedName("is_subscribed")
        private int is_subscribed;
        /** Login status: 1 while the session is signed in. */
        @Expose
        @SerializedName("logged_in")
        private int logged_in;
        /** Logout: 1 when the session was ended. */
        @Expose
        @SerializedName("deleted")
        private int deleted;
        /** Password reminder: 1 when the reminder mail was sent. */
        @Expose
        @SerializedName("created")
        private int created;

        public String getSession_id() {
            return session_id;
        }

        public String getAuth_id() {
            return auth_id;
        }

        public String getHash_id() {
            return hash_id;
        }

        public String getHubsynch_id() {
            return hubsynch_id;
        }

        public int getIs_subscribed() {
            return is_subscribed;
        }

        public int getLogged_in() {
            return logged_in;
        }

        public int getDeleted() {
            return deleted;
        }

        public int getCreated() {
            return created;
        }
    }
}
