/*
 * One record holding the identifiers id, uuid, hubsynch_id, channel_id and rd_document_id plus a
 * creation time. Each field has a plain getter and setter, and nothing is derived.
 */
package jp.co.melvabex.glay.model.like;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeData {
    /**
     * Kept as the raw string from the JSON and never parsed here, so ordering or comparing records
     * by time needs the caller to parse it first.
     */
    @Expose @SerializedName("created_at")private String created_at;
    @Expose @SerializedName("hubsynch_id")private int hubsynch_id;
    @Expose @SerializedName("channel_id")private int channel_id;
    /**
     * Unlike the numeric ids, this one is a String, so a missing key gives null rather than 0.
     */
    @Expose @SerializedName("rd_document_id")private String rd_document_id;
    @Expose @SerializedName("uuid")private String uuid;
    @Expose @SerializedName("id")private int id;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getHubsynch_id() {
        return hubsynch_id;
    }

    public void setHubsynch_id(int hubsynch_id) {
        this.hubsynch_id = hubsynch_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getRd_document_id() {
        return rd_document_id;
    }

    public void setRd_document_id(String rd_document_id) {
        this.rd_document_id = rd_document_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
