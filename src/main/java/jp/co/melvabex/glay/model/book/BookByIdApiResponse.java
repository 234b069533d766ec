package jp.co.melvabex.glay.model.book;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one book with its pages.
 */
public class BookByIdApiResponse {
    @Expose
    @SerializedName("data")
    private BookDetails data;

    public BookDetails getData() {
        return data;
    }
}
