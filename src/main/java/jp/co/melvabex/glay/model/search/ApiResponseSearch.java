package jp.co.melvabex.glay.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.stream.Data;

/**
 * Gson model of one page of streams found by a keyword search.
 */
public class ApiResponseSearch {
    @Expose
    @SerializedName("data")
    private List<Data> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<Data> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
