/*
 * Gson parses the JSON into public fields, which are then read through getters. There are no
 * setters, so code that changes a profile writes the public fields directly. The birthday,
 * created_at and updated_at values stay as the raw JSON strings, with no parsing or format check.
 */
package jp.co.melvabex.glay.model.bio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BioProfile implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("position")
    public String position;
    @SerializedName("description")
    public String description;
    /**
     * The element type Link comes from this same package, since it has no import, and the list is
     * null when the JSON omits links.
     */
    @SerializedName("links")
    public List<Link> links;
    @SerializedName("image")
    public String image;
    @SerializedName("image_path")
    public String image_path;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public List<Link> getLinks() {
        return links;
    }
}
