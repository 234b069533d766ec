/*
 * Realm row describing a region. It carries beacon identifiers (uuid, major, minor), a point and
 * radius (latitude, longitude, radius), and two action lists, one for entering and one for
 * leaving. Every value is boxed and so may be null. All values are set in the constructor and only
 * read afterwards.
 */
package jp.galsanor.loco;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored region with its in and out actions. */
class RegionRecord extends RealmObject {
    /**
     * Primary key, so one row is stored per regionId.
     */
    @PrimaryKey
    private String regionId;
    private String name;
    private String type;
    private String uuid;
    private Integer major;
    private Integer minor;
    private Double latitude;
    private Double longitude;
    private Double radius;
    /**
     * Kept as two lists so that the actions for entering and for leaving are read separately
     * through getInActions and getOutActions.
     */
    private RealmList<ActionRecord> inActions;
    private RealmList<ActionRecord> outActions;

    RegionRecord(String regionId, String name, String type, String uuid, Integer major, Integer minor, Double latitude,
                 Double longitude, Double radius, RealmList<ActionRecord> inActions, RealmList<ActionRecord> outActions) {
        this.regionId = regionId;
        this.name = name;
        this.type = type;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.inActions = inActions;
        this.outActions = outActions;
    }

    String getRegionId() { return regionId; }

    String getName() { return name; }

    String getType() { return type; }

    String getUuid() { return uuid; }

    Integer getMajor() { return major; }

    Integer getMinor() { return minor; }

    Double getLatitude() { return latitude; }

    Double getLongitude() { return longitude; }

    Double getRadius() { return radius; }

    RealmList<ActionRecord> getInActions() { return inActions; }

    RealmList<ActionRecord> getOutActions() { return outActions; }
}
