package jp.galsanor.loco;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A group of beacons of the master data (a site, a floor), with its parent group and image. */
public class BCLCluster {
    private final String clusterId;
    private final String parentId;
    private final String name;
    private final String type;
    private ArrayList<BCLBeacon> beacons;
    private final String image;

    BCLCluster(String clusterId, String parentId, String name, String type, ArrayList<BCLBeacon> beacons, String image) {
        this.clusterId = clusterId;
        this.parentId = parentId;
        this.name = name;
        this.type = type;
        this.beacons = beacons;
        this.image = image;
    }

    /** A cluster of the master data (id, name and tag are checked first); its beacons are set apart. */
    BCLCluster(JSONObject json) throws JSONException {
        this(json.getString("id"), json.optString("parent_id"), json.getString("name"), json.getString("tag"),
                new ArrayList<BCLBeacon>(), json.optString("image"));
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    /** The cluster's tag. */
    public String getType() {
        return type;
    }

    public ArrayList<BCLBeacon> getBeacons() {
        return beacons;
    }

    void setBeacons(ArrayList<BCLBeacon> beacons) {
        this.beacons = beacons;
    }

    public String getImage() {
        return image;
    }
}
