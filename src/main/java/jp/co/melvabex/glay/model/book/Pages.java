package jp.co.melvabex.glay.model.book;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one page of a book; the readers read id directly.
 */
public class Pages {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("image_url")
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
