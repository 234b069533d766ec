/*
 * Realm row for one entry into or exit from a region; its fields are set once in the constructor
 * and read through getters.
 */
package jp.galsanor.loco;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored RegionLogEntry: event is its state ("1" in, "0" out), createdAt its time in seconds. */
class RegionLog extends RealmObject {
    /**
     * Primary key: each stored transition needs its own logId.
     */
    @PrimaryKey
    private String logId;
    private String regionId;
    /**
     * Kept as text, not a boolean, matching the state string of RegionLogEntry.
     */
    private String event;
    private long createdAt;

    RegionLog(String logId, String regionId, String event, long createdAt) {
        this.logId = logId;
        this.regionId = regionId;
        this.event = event;
        this.createdAt = createdAt;
    }

    String getLogId() { return logId; }

    String getRegionId() { return regionId; }

    String getEvent() { return event; }

    long getCreatedAt() { return createdAt; }
}
