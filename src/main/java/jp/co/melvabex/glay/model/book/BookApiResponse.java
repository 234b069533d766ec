package jp.co.melvabex.glay.model.book;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of a shelf of books.
 */
public class BookApiResponse {
    @Expose
    @SerializedName("data")
    private List<Book> data;

    public List<Book> getData() {
        return data;
    }
}
