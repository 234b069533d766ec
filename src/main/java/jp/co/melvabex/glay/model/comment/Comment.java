/*
 * Gson model of one comment, holding the identifiers uuid and id, an int hubsynch_id, and a nested
 * Content with the message fields.
 */
package jp.co.melvabex.glay.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @Expose @SerializedName("uuid") private String uuid;
    @Expose @SerializedName("id") private int id;
    /**
     * Resolves to the Content class of this comment package, not the livestreaming Content with
     * the same simple name. It is null if the JSON has no content object.
     */
    @Expose @SerializedName("content") private Content content;
    @Expose @SerializedName("hubsynch_id") private int hubsynch_id;


    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public int getHubsynch_id() {
        return hubsynch_id;
    }

    public void setHubsynch_id(int hubsynch_id) {
        this.hubsynch_id = hubsynch_id;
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
