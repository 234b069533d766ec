package jp.co.melvabex.glay.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version on the store, e.g. "2.1.0".
 */
public class Latest {
    @SerializedName("version")
    @Expose
    private String version;

    public String getVersion() {
        return version;
    }
}
