package jp.co.melvabex.glay.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A group (album or series) as listed in a category. The category fields and the show-more flag
 * are set by the screens for the "see more" cell they add after a category's groups.
 */
public class Group implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("cover_image_path")
    private String coverImagePath;
    @Expose
    @SerializedName("small_cover_image_url")
    private String smallCoverImageUrl;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("category_title")
    private String categoryTitle;

    private boolean hasShowMore;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public String getSmallCoverImageUrl() {
        return smallCoverImageUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public boolean hasShowMore() {
        return hasShowMore;
    }

    public void setHasShowMore(boolean hasShowMore) {
        this.hasShowMore = hasShowMore;
    }
}
