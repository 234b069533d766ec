package jp.galsanor.loco;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored LocoParamEntry. The field names are the stored schema's; in order they hold the
 * device id, the auth token, the beacon, event and region log intervals, the beacon, event and
 * region log buffer sizes, the beacon log merge flag and the log sending flag. The MQTT
 * certificate and key are not stored.
 */
class LocoParamRecord extends RealmObject {
    @PrimaryKey
    private String locoId;
    private String speed;
    private Integer accel;
    private Integer threshold;
    private Integer interval;
    private Integer timeout;
    private Integer retry;
    private Integer power;
    private Boolean mode;
    private boolean flags;

    LocoParamRecord(String locoId, String speed, Integer accel, Integer threshold, Integer interval, Integer timeout,
                    Integer retry, Integer power, Boolean mode, boolean flags) {
        this.locoId = locoId;
        this.speed = speed;
        this.accel = accel;
        this.threshold = threshold;
        this.interval = interval;
        this.timeout = timeout;
        this.retry = retry;
        this.power = power;
        this.mode = mode;
        this.flags = flags;
    }

    String getLocoId() { return locoId; }

    String getSpeed() { return speed; }

    Integer getAccel() { return accel; }

    Integer getThreshold() { return threshold; }

    Integer getInterval() { return interval; }

    Integer getTimeout() { return timeout; }

    Integer getRetry() { return retry; }

    Integer getPower() { return power; }

    Boolean getMode() { return mode; }

    boolean getFlags() { return flags; }
}
