/*
 * One model serves both stream details and playback-permission answers. Gson fills the fields, and
 * search results reuse this class for each hit. The setters for status and isBroadcasted are the
 * only mutators, so code can change the two fields the playability test reads after parsing.
 * isPermitted() turns the raw int into a boolean, and feedback explains a refusal.
 */
package jp.co.melvabex.glay.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stream (a song or a movie). It is playable when status is 10 and is_broadcasted is 1. The
 * permission answer also carries is_permitted and, when not permitted, the feedback saying why.
 */
public class Data {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("large_image_url")
    private String largeImageUrl;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("lyrics")
    private String lyrics;
    @Expose
    @SerializedName("resource_type")
    private String resourceType;
    @Expose
    @SerializedName("entity")
    private String entity;
    @Expose
    @SerializedName("runtime")
    private String runtime;
    /**
     * Kept as the server's text; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("released_date")
    private String releasedDate;
    /**
     * An int, so a missing status becomes 0, which is not the playable value.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("is_broadcasted")
    private int isBroadcasted;
    @Expose
    @SerializedName("has_ticket")
    private int has_ticket;
    /**
     * Stored as the raw int. When the key is absent, as in a details-only answer, it stays 0 and
     * isPermitted() returns false.
     */
    @Expose
    @SerializedName("is_permitted")
    private int isPermitted;
    /**
     * Null when the JSON has no feedback object, so check for null even after isPermitted()
     * returns false.
     */
    @Expose
    @SerializedName("feedback")
    private Feedback feedback;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getEntity() {
        return entity;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getReleasedDate() {
        return releasedDate;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status or isBroadcasted alters whether the stream counts as playable; the parsed
     * values are overwritten.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsBroadcasted() {
        return isBroadcasted;
    }

    public void setIsBroadcasted(int isBroadcasted) {
        this.isBroadcasted = isBroadcasted;
    }

    public int getHas_ticket() {
        return has_ticket;
    }

    /**
     * Only the value 1 counts as permitted.
     */
    public boolean isPermitted() {
        return isPermitted == 1;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    /**
     * Why playback is not permitted: a 403xxx code and its message.
     */
    public static class Feedback {
        /**
         * An int, so it reads as 0 when the feedback object has no code.
         */
        @Expose
        @SerializedName("code")
        private int code;
        @Expose
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
