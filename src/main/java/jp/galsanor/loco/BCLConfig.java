package jp.galsanor.loco;

/**
 * The SDK's fixed settings. Log buffer sizes count stored entries; log and update intervals are in
 * milliseconds; BATTERYINFOUPDATEINTERVAL is in seconds; the event log limits count characters.
 */
enum BCLConfig {
    BCLZERO(0),
    SDK_VERSION("1.0.0"),
    AUTHMODEINITIALIZE("initialize"),
    AUTHMODEUPDATE("update"),
    UPDATEMASTERDATAINTERVAL(60 * 60 * 1000),
    BATTERYINFOUPDATEINTERVAL(60 * 60),
    BEACONLOGSLIMIT(10000),
    BEACONLOGSMIN(100),
    BEACONLOGSMAX(100000),
    BATTERYLOGSLIMIT(1000),
    EVENTLOGSLIMIT(1000),
    EVENTLOGSMIN(10),
    EVENTLOGSMAX(10000),
    REGIONLOGSLIMIT(1000),
    REGIONLOGSMIN(10),
    REGIONLOGSMAX(10000),
    BEACONLOGSINTERVAL(60 * 1000),
    BEACONLOGSINTERVALMIN(10 * 1000),
    BEACONLOGSINTERVALMAX(60 * 60 * 1000),
    BATTERYLOGSINTERVAL(60 * 60 * 1000),
    EVENTLOGSINTERVAL(60 * 1000),
    EVENTLOGSINTERVALMIN(10 * 1000),
    EVENTLOGSINTERVALMAX(60 * 60 * 1000),
    REGIONLOGSINTERVAL(60 * 1000),
    REGIONLOGSINTERVALMIN(10 * 1000),
    REGIONLOGSINTERVALMAX(60 * 60 * 1000),
    EVENTLOGKEYLIMIT(64),
    EVENTLOGVALUELIMIT(1024);

    final int intValue;
    final String stringValue;

    BCLConfig(int value) {
        this.intValue = value;
        this.stringValue = String.valueOf(value);
    }

    BCLConfig(String value) {
        this.intValue = 0;
        this.stringValue = value;
    }
}
