/*
 * Gson fills the fields by their JSON names. The class has no setters, and a key missing from the
 * JSON leaves its field at 0, false or null.
 */
package jp.co.melvabex.glay.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's stamp after activation, with the URL of its media and the result code.
 */
public class BeaconActivateData {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Kept as a String, while BlockData holds a hubsynch id as an int.
     */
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
     * The image URL arrives under media_url here, while BeaconData reads it from media.
     */
    @SerializedName("media_url")
    @Expose
    private String media_url;
    @SerializedName("position")
    @Expose
    private int position;
    /**
     * code and success are returned as parsed; nothing here checks one against the other.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("success")
    @Expose
    private boolean success;

    public int getId() {
        return id;
    }

    public String getHubsynch_id() {
        return hubsynch_id;
    }

    public int getBeacon_id() {
        return beacon_id;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getMedia_url() {
        return media_url;
    }

    public int getPosition() {
        return position;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}
