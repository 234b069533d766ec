package jp.co.melvabex.glay.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One playlist of the user. streams is listed with the playlist, so it is empty, not null, for a
 * playlist without items.
 */
public class Data {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("cover_image_path")
    private String coverImagePath;
    @Expose
    @SerializedName("streams")
    private List<Stream> streams;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public List<Stream> getStreams() {
        return streams;
    }
}
