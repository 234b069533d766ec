/*
 * Gson model of one discography title. Each field takes the JSON value under its @SerializedName
 * key, and the getters hand the raw values on unchanged.
 */
package jp.co.melvabex.glay.model.disco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one title of the discography. The release date is the raw "yyyy-MM-dd" string.
 */
public class Discography {
    /**
     * An int, so an answer without "id" reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("pre_title")
    private String pre_title;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Kept as text and null when the key is absent, so check for null before parsing it into a
     * date.
     */
    @Expose
    @SerializedName("release")
    private String release;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("link")
    private String link;

    public int getId() {
        return id;
    }

    public String getPre_title() {
        return pre_title;
    }

    public String getTitle() {
        return title;
    }

    public String getRelease() {
        return release;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
