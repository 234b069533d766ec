package jp.galsanor.loco;

/** A beacon's battery level as logged and sent, at a time in seconds. */
final class BatteryLogEntry {
    String id;
    String beaconId;
    int batteryLevel;
    long timestamp;

    BatteryLogEntry() {
    }

    BatteryLogEntry(String id, int batteryLevel, String beaconId, long timestamp) {
        this.id = id;
        this.batteryLevel = batteryLevel;
        this.beaconId = beaconId;
        this.timestamp = timestamp;
    }
}
