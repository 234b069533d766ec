/*
 * Describes a Gson-parsed response holding a list of Contents entries and a Feedback object. It
 * also has top-level content_type, stream_id and photoframe_id, which repeat the keys each entry
 * carries. An int permission flag is read as a boolean through isPermitted.
 */
package jp.co.melvabex.glay.model.ar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import jp.co.melvabex.glay.model.stream.Data.Feedback;

public class ARData implements Serializable {


    @SerializedName("contents")
    private List<Contents> contents;
    @SerializedName("photoframe_id")
    private int photoframe_id;
    @SerializedName("feedback")
    private Feedback feedback;
    @SerializedName("stream_id")
    private int stream_id;
    @SerializedName("content_type")
    private String content_type;
    @SerializedName("is_permitted")
    private int is_permitted;


    public int getIs_permitted() {
        return is_permitted;
    }

    public void setIs_permitted(int is_permitted) {
        this.is_permitted = is_permitted;
    }

    /**
     * Returns true only when is_permitted is exactly 1. A value of 0, any other number, or a
     * missing key (which leaves the int at 0) all give false.
     */
    public boolean isPermitted(){
        return is_permitted == 1;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public int getPhotoframe_id() {
        return photoframe_id;
    }

    public void setPhotoframe_id(int photoframe_id) {
        this.photoframe_id = photoframe_id;
    }

    public List<Contents> getContents() {
        return contents;
    }

    public void setContents(List<Contents> contents) {
        this.contents = contents;
    }
}
