/*
 * Wraps a user's profile answer: code and success as sent, and data with the nickname.
 */
package jp.co.melvabex.glay.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user's public profile.
 */
public class GetUserApiResponse {
    /**
     * Ints, so a missing key reads as 0.
     */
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

    /**
     * Static, so Gson can create it; Gson ignores any other profile keys in the JSON.
     */
    public static class Data {
        /** Null until the user has chosen one. */
        @Expose
        @SerializedName("nickname")
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
