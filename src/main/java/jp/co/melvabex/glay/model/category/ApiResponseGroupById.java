package jp.co.melvabex.glay.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of the groups of a category.
 */
public class ApiResponseGroupById {
    @Expose
    @SerializedName("data")
    private List<Group> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<Group> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
