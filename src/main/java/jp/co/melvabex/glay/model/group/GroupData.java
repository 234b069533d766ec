/*
 * Gson model of a group's header and its stream list. Each element of the "streams" array is
 * decoded into a Data object from the stream package.
 */
package jp.co.melvabex.glay.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.stream.Data;

/**
 * A group (album or series): its header data and its streams. id is null for an empty group.
 */
public class GroupData {
    /**
     * Integer rather than int, so the missing id of an empty group stays null instead of reading
     * as 0. Test it for null before unboxing.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("small_cover_image_url")
    private String smallCoverImageUrl;
    @Expose
    @SerializedName("large_cover_image_url")
    private String largeCoverImageUrl;
    /**
     * Null when the key is absent, so check it before iterating. The list keeps the order of the
     * JSON array.
     */
    @Expose
    @SerializedName("streams")
    private List<Data> streams;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getSmallCoverImageUrl() {
        return smallCoverImageUrl;
    }

    public String getLargeCoverImageUrl() {
        return largeCoverImageUrl;
    }

    public List<Data> getStreams() {
        return streams;
    }
}
