package jp.co.melvabex.glay.model.gps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A registered location (geo area) looked up by id: its name and the media played there. Data is
 * Serializable so it can travel as an intent extra.
 */
public class GpsByIdApiResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("area_name")
        @Expose
        private String area_name;
        @SerializedName("media")
        @Expose
        private Media media;

        public String getArea_name() {
            return area_name;
        }

        public Media getMedia() {
            return media;
        }
    }

    /**
     * resource_type is "MUSIC" for a song; playlist_path is the stream to play.
     */
    public static class Media implements Serializable {
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("playlist_path")
        @Expose
        private String playlist_path;
        @SerializedName("large_image_url")
        @Expose
        private String large_image_url;
        @SerializedName("resource_type")
        @Expose
        private String resource_type;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPlaylist_path() {
            return playlist_path;
        }

        public String getLarge_image_url() {
            return large_image_url;
        }

        public String getResource_type() {
            return resource_type;
        }
    }
}
