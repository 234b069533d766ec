package jp.co.melvabex.glay.model.disco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the discography's top list: one entry per type of title.
 */
public class DiscographyApiResponse {
    @Expose
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** One type of title (its id and its name). */
    public static class Data {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
