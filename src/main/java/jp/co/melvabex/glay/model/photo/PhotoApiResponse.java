package jp.co.melvabex.glay.model.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of photos, with the total count in meta.
 */
public class PhotoApiResponse {
    @Expose
    @SerializedName("data")
    private List<Photo> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<Photo> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
