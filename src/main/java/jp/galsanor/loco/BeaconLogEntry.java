package jp.galsanor.loco;

/** One sighting of a registered beacon, as logged and sent: its rssi at a time in seconds. */
final class BeaconLogEntry {
    String id;
    String beaconId;
    String rssi;
    long timestamp;

    BeaconLogEntry() {
    }

    BeaconLogEntry(String id, String beaconId, String rssi, long timestamp) {
        this.id = id;
        this.beaconId = beaconId;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }
}
