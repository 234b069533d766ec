package jp.co.melvabex.glay.model.disco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the titles of one type.
 */
public class DiscographyByTypeApiResponse {
    @Expose
    @SerializedName("data")
    private List<Discography> discographyList;

    public List<Discography> getDiscographyList() {
        return discographyList;
    }
}
