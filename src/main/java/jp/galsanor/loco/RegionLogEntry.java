package jp.galsanor.loco;

/** A region entered (state "1") or left ("0"), at a time in seconds. */
final class RegionLogEntry {
    String id;
    String regionId;
    String state;
    long timestamp;

    RegionLogEntry() {
    }

    RegionLogEntry(String id, String regionId, String state, long timestamp) {
        this.id = id;
        this.regionId = regionId;
        this.state = state;
        this.timestamp = timestamp;
    }
}
