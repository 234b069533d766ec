/*
 * One entry of the contents list in ARData, with the same three keys that ARData also carries at
 * its top level. A missing key leaves content_type null and either id at 0.
 */
package jp.co.melvabex.glay.model.ar;

import com.google.gson.annotations.SerializedName;

public class Contents {
    @SerializedName("content_type")private String content_type;
    @SerializedName("stream_id")private int stream_id;
    @SerializedName("photoframe_id")private int photoframe_id;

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

    public int getPhotoframe_id() {
        return photoframe_id;
    }

    public void setPhotoframe_id(int photoframe_id) {
        this.photoframe_id = photoframe_id;
    }
}
