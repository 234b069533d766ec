/*
 * Gson model of the links answer: a list of Data groups, each with a title and its Links entries.
 * Each entry carries an id, a title and a url.
 */
package jp.co.melvabex.glay.model.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the link groups (one per service, e.g. "Twitter"), each with its links.
 */
public class ApiResponseLink {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;
    @Expose
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One service's group: title is its heading and links are the entries under it, in the order
     * the JSON lists them.
     */
    public static class Data {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("links")
        private List<Links> links;

        public String getTitle() {
            return title;
        }

        public List<Links> getLinks() {
            return links;
        }

        /**
         * Nested inside Data, so code outside refers to it as ApiResponseLink.Data.Links.
         */
        public static class Links {
            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("title")
            private String title;
            /**
             * The link's target, passed on exactly as the server sent it; nothing here checks or
             * parses it.
             */
            @Expose
            @SerializedName("url")
            private String url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
