/*
 * Realm row for one logged event; its fields are set once in the constructor and read through
 * getters.
 */
package jp.galsanor.loco;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored EventLogEntry: eventType, payload and detail hold its label, key and value. */
class EventLog extends RealmObject {
    /**
     * Primary key: each stored event needs its own logId.
     */
    @PrimaryKey
    private String logId;
    private String eventType;
    private String payload;
    private String detail;
    /**
     * Time in seconds, in the same unit as EventLogEntry's timestamp.
     */
    private long createdAt;

    EventLog(String logId, String eventType, String payload, String detail, long createdAt) {
        this.logId = logId;
        this.eventType = eventType;
        this.payload = payload;
        this.detail = detail;
        this.createdAt = createdAt;
    }

    String getLogId() { return logId; }

    String getEventType() { return eventType; }

    String getPayload() { return payload; }

    String getDetail() { return detail; }

    long getCreatedAt() { return createdAt; }
}
