/*
 * Realm row for one beacon configured in a cluster: its identifiers, descriptive fields, its list
 * of actions and the three values beaconX, beaconY and beaconH, plus two fields that change with
 * sightings. The constructor fills only the configured values. rssi and lastSeen start null and
 * are written only through their setters, so a beacon that was never seen reads a null lastSeen.
 */
package jp.galsanor.loco;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored beacon of a cluster, with its last rssi and the time in seconds it was last seen. */
class BeaconRecord extends RealmObject {
    /**
     * Primary key: a beacon is stored once per beaconId, and a cluster's beacons list refers to
     * these rows.
     */
    @PrimaryKey
    private String beaconId;
    private String uuid;
    /**
     * Major, minor and the other numbers are boxed, so a beacon without them stores null rather
     * than 0.
     */
    private Integer major;
    private Integer minor;
    /**
     * A Realm list of ActionRecord rows; getActions hands back this same list object.
     */
    private RealmList<ActionRecord> actions;
    private String name;
    private String localName;
    private String beaconModel;
    private String beaconManufacturer;
    private String moduleId;
    private Integer txPower;
    private Double beaconX;
    private Double beaconY;
    private Double beaconH;
    /**
     * A number here (Long), unlike the text rssi of BeaconLog; setRssi boxes the long it is given.
     */
    private Long rssi;
    /**
     * Null until setLastSeen is first called; getLastSeen returns the boxed Long, so a caller must
     * check for null before unboxing.
     */
    private Long lastSeen;

    BeaconRecord(String beaconId, String uuid, Integer major, Integer minor, RealmList<ActionRecord> actions, String name,
                 String localName, String beaconModel, String beaconManufacturer, String moduleId, Integer txPower,
                 Double beaconX, Double beaconY, Double beaconH) {
        this.beaconId = beaconId;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.actions = actions;
        this.name = name;
        this.localName = localName;
        this.beaconModel = beaconModel;
        this.beaconManufacturer = beaconManufacturer;
        this.moduleId = moduleId;
        this.txPower = txPower;
        this.beaconX = beaconX;
        this.beaconY = beaconY;
        this.beaconH = beaconH;
    }

    String getBeaconId() { return beaconId; }

    String getUuid() { return uuid; }

    Integer getMajor() { return major; }

    Integer getMinor() { return minor; }

    RealmList<ActionRecord> getActions() { return actions; }

    String getName() { return name; }

    String getLocalName() { return localName; }

    String getBeaconModel() { return beaconModel; }

    String getBeaconManufacturer() { return beaconManufacturer; }

    String getModuleId() { return moduleId; }

    Integer getTxPower() { return txPower; }

    Double getBeaconX() { return beaconX; }

    Double getBeaconY() { return beaconY; }

    Double getBeaconH() { return beaconH; }

    void setRssi(long rssi) { this.rssi = rssi; }

    Long getLastSeen() { return lastSeen; }

    void setLastSeen(long lastSeen) { this.lastSeen = lastSeen; }
}
