package jp.co.melvabex.glay.model.book;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a book's pages; left_to_right 1 lays the pages out from the right edge.
 */
public class BookDetails {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("left_to_right")
    private int left_to_right;
    @Expose
    @SerializedName("pages")
    private List<Pages> pages;

    public int getId() {
        return id;
    }

    public int getLeft_to_right() {
        return left_to_right;
    }

    public List<Pages> getPagesList() {
        return pages;
    }
}
