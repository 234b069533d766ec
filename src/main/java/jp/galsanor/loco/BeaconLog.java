/*
 * Realm row for one beacon sighting, holding the same values as BeaconLogEntry; it has only
 * getters, so a row is not changed after construction.
 */
package jp.galsanor.loco;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored BeaconLogEntry; createdAt is its time in seconds. */
class BeaconLog extends RealmObject {
    /**
     * Primary key: each stored sighting needs its own logId, since two rows cannot share one.
     */
    @PrimaryKey
    private String logId;
    private String beaconId;
    /**
     * Rssi is kept as text, as the entry carries it, not as a number.
     */
    private String rssi;
    private long createdAt;

    BeaconLog(String logId, String beaconId, String rssi, long createdAt) {
        this.logId = logId;
        this.beaconId = beaconId;
        this.rssi = rssi;
        this.createdAt = createdAt;
    }

    String getLogId() { return logId; }

    String getBeaconId() { return beaconId; }

    String getRssi() { return rssi; }

    long getCreatedAt() { return createdAt; }
}
