package jp.co.melvabex.glay.model.book;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one book on a shelf: its cover, and whether the signed-in user may read it
 * (1 yes, 0 no).
 */
public class Book {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("cover_image")
    private String cover_image;
    @Expose
    @SerializedName("current_user_permission")
    private int current_user_permission;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_image() {
        return cover_image;
    }

    public int getCurrent_user_permission() {
        return current_user_permission;
    }
}
