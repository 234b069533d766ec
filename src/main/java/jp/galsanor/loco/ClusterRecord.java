/*
 * Realm row for a cluster: its id, a parentId, name, type, image and the Realm list of the
 * BeaconRecord rows that belong to it. All values are set once in the constructor and only read
 * afterwards.
 */
package jp.galsanor.loco;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored cluster with its beacons. */
class ClusterRecord extends RealmObject {
    /**
     * Primary key, so each clusterId names one stored cluster.
     */
    @PrimaryKey
    private String clusterId;
    private String parentId;
    private String name;
    private String type;
    /**
     * Holds references to BeaconRecord rows, which are themselves keyed by beaconId.
     */
    private RealmList<BeaconRecord> beacons;
    private String image;

    ClusterRecord(String clusterId, String parentId, String name, String type, RealmList<BeaconRecord> beacons, String image) {
        this.clusterId = clusterId;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
        this.beacons = beacons;
        this.image = image;
    }

    String getClusterId() { return clusterId; }

    String getParentId() { return parentId; }

    String getName() { return name; }

    String getType() { return type; }

    RealmList<BeaconRecord> getBeacons() { return beacons; }

    String getImage() { return image; }
}
