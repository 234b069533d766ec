package jp.co.melvabex.glay.model.disco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one title, looked up by its id.
 */
public class DiscographyByIdApiResponse {
    @Expose
    @SerializedName("data")
    private Discography discography;

    public Discography getDiscography() {
        return discography;
    }
}
