package jp.co.melvabex.glay.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One category with its first groups; has_show_more is 1 when the category holds more groups than
 * the ones listed here.
 */
public class Category implements Serializable {
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("has_show_more")
    private Integer hasShowMore;
    @Expose
    @SerializedName("groups")
    private List<Group> groups;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public Integer getHasShowMore() {
        return hasShowMore;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
