/*
 * Holds one page of recommended streams. Here data is an object that holds the streams list, not a
 * list itself, so callers read getData().getStreams().
 */
package jp.co.melvabex.glay.model.recommends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;

/**
 * Gson model of one page of recommended streams.
 */
public class RecommendsApiResponse {
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public Data getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Static, so Gson can create it; streams is null when the JSON has no streams key.
     */
    public static class Data {
        @Expose
        @SerializedName("streams")
        private List<Streams> streams;

        public List<Streams> getStreams() {
            return streams;
        }
    }
}
