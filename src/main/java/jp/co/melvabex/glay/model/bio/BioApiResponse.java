package jp.co.melvabex.glay.model.bio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the biography answer.
 */
public class BioApiResponse {
    @Expose
    @SerializedName("data")
    private Bio bio;

    public Bio getBio() {
        return bio;
    }
}
