package jp.galsanor.loco;

/** An event the app logged through addEventLog (label, key, value), at a time in seconds. */
final class EventLogEntry {
    String id;
    String label;
    String key;
    String value;
    long timestamp;

    EventLogEntry() {
    }

    EventLogEntry(String id, String label, String key, String value, long timestamp) {
        this.id = id;
        this.label = label;
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }
}
