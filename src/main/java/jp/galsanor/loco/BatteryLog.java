package jp.galsanor.loco;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored BatteryLogEntry: level is its battery level, voltage the id of the beacon it was read
 * from, detectedAt its time in seconds.
 */
class BatteryLog extends RealmObject {
    @PrimaryKey
    private String logId;
    private int level;
    private String voltage;
    private long detectedAt;

    BatteryLog(String logId, int level, String voltage, long detectedAt) {
        this.logId = logId;
        this.level = level;
        this.voltage = voltage;
        this.detectedAt = detectedAt;
    }

    String getLogId() { return logId; }

    int getLevel() { return level; }

    String getVoltage() { return voltage; }

    long getDetectedAt() { return detectedAt; }
}
