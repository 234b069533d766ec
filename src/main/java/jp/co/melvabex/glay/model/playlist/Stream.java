/*
 * Holds one entry of a playlist as Gson parses it. Fields are filled only from the JSON keys named
 * in SerializedName and read through getters; nothing here changes them.
 */
package jp.co.melvabex.glay.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stream inside a playlist. A stream is playable when status is 10 and is_broadcasted is 1.
 */
public class Stream {
    /**
     * Boxed, so an entry whose id is missing reads as null rather than 0.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("large_image_url")
    private String largeImageUrl;
    @Expose
    @SerializedName("lyrics")
    private String lyrics;
    @Expose
    @SerializedName("resource_type")
    private String resourceType;
    /**
     * Kept as the server's text; nothing here parses it into a duration.
     */
    @Expose
    @SerializedName("runtime")
    private String runtime;
    @Expose
    @SerializedName("has_ticket")
    private int has_ticket;
    /**
     * As an int, a missing status becomes 0, which is not the playable value.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Likewise a missing is_broadcasted becomes 0, so the entry reads as not broadcast.
     */
    @Expose
    @SerializedName("is_broadcasted")
    private int isBroadcasted;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getRuntime() {
        return runtime;
    }

    public int getHas_ticket() {
        return has_ticket;
    }

    public int getStatus() {
        return status;
    }

    public int getIsBroadcasted() {
        return isBroadcasted;
    }
}
