package jp.co.melvabex.glay.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one news item looked up by its id.
 */
public class NewsByIdApiResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;
    @Expose
    @SerializedName("data")
    private News data;

    public News getNews() {
        return data;
    }
}
