/*
 * Maps a status payload's "maintenance", "updated" and "latest" JSON objects onto typed fields
 * through Gson; a key missing from the JSON leaves its field null, and the getters and setters
 * only read and write these three references.
 */
package jp.co.melvabex.glay.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("maintenance")
    @Expose
    private Maintenance maintenance;
    @SerializedName("updated")
    @Expose
    private Updated updated;
    @SerializedName("latest")
    @Expose
    private Latest latest;

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(Maintenance maintenance) {
        this.maintenance = maintenance;
    }

    public Updated getUpdated() {
        return updated;
    }

    public void setUpdated(Updated updated) {
        this.updated = updated;
    }

    public Latest getLatest() {
        return latest;
    }

    public void setLatest(Latest latest) {
        this.latest = latest;
    }

}
