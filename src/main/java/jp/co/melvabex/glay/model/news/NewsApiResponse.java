package jp.co.melvabex.glay.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of news, with the total count in meta.
 */
public class NewsApiResponse {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;
    @Expose
    @SerializedName("data")
    private List<News> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<News> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
