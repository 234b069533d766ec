package jp.co.melvabex.glay.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The maintenance notice; a message means the service is under maintenance.
 */
public class Maintenance {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
