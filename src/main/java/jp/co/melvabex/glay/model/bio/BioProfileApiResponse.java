package jp.co.melvabex.glay.model.bio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one member's profile answer.
 */
public class BioProfileApiResponse {
    @Expose
    @SerializedName("data")
    private BioProfile bioProfile;

    public BioProfile getBioProfile() {
        return bioProfile;
    }
}
