/*
 * Carries a list of top image URLs and a list of Category entries parsed by Gson. Both lists are
 * null, not empty, when their keys are absent, and the getters return the stored list itself.
 */
package jp.co.melvabex.glay.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    @Expose
    @SerializedName("top_image_url")
    private List<String> topImageUrl;

    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    public List<String> getTopImageUrl() {
        return topImageUrl;
    }

    public void setTopImageUrl(List<String> topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
