/*
 * Gson fills this class from the discover and list answers, and the setters let the app build or
 * change a stamp itself. Only beacon_id, status, media and position can be read back through
 * getters. id, hubsynch_id, the timestamps, code and success can only be set.
 */
package jp.co.melvabex.glay.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stamp of the beacon rally for the user: status 0 not found yet, 1 discovered (can be
 * activated), 10 activated (media is its image URL). position is the stamp's place, 1 to 8.
 */
public class BeaconData {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("hubsynch_id")
    @Expose
    private String hubsynch_id;
    @SerializedName("beacon_id")
    @Expose
    private int beacon_id;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("updated_at")
    @Expose
    private String updated_at;
    /**
     * Read from the key media, whereas BeaconActivateData uses media_url.
     */
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * A primitive boolean, so it stays false when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    public void setId(int id) {
        this.id = id;
    }

    public void setHubsynch_id(String hubsynch_id) {
        this.hubsynch_id = hubsynch_id;
    }

    public int getBeacon_id() {
        return beacon_id;
    }

    public void setBeacon_id(int beacon_id) {
        this.beacon_id = beacon_id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int unchecked, including values other than 0, 1 and 10.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stored as given; nothing here keeps it within 1 to 8.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
