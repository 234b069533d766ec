/*
 * Holds one page of playlists as Gson parses it: each entry in data is a playlist with its
 * streams, and meta describes the page.
 */
package jp.co.melvabex.glay.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of the user's playlists.
 */
public class ApiResponsePlaylists {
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
