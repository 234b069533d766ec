package jp.co.melvabex.glay.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The update notice: its message, and forced (1 when the update is required, otherwise it may be
 * skipped; null when the server sends none).
 */
public class Updated {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("forced")
    @Expose
    private Integer forced;

    public String getMessage() {
        return message;
    }

    public Integer getForced() {
        return forced;
    }
}
