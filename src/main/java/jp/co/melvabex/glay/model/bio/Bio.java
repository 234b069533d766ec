package jp.co.melvabex.glay.model.bio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the band's biography: its top image, its text, the link to the web page and the
 * members.
 */
public class Bio {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("members")
    private List<BioProfile> members;

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public List<BioProfile> getMembers() {
        return members;
    }
}
