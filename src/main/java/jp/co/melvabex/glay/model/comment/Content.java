/*
 * Holds the message, timestamp, username and profile icon URL that sit nested inside a Comment,
 * each bound by Gson through its @SerializedName key.
 */
package jp.co.melvabex.glay.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {
    @Expose @SerializedName("message")private String message;
    /**
     * Stored as an int, so a JSON number above 2147483647 makes Gson fail with a parse error
     * instead of wrapping. A missing key leaves the value at 0.
     */
    @Expose @SerializedName("timestamp")private int timestamp;
    @Expose @SerializedName("profile_icon_url")private String profile_icon_url;
    @Expose @SerializedName("username")private String username;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfile_icon_url() {
        return profile_icon_url;
    }

    public void setProfile_icon_url(String profile_icon_url) {
        this.profile_icon_url = profile_icon_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
