/*
 * Holds one beacon's master-data record together with the signal fields of a sighting. The JSON
 * constructor fills every field through the full constructor and starts rssi at zero. The
 * package-private no-argument constructor and setters let code in the package build or adjust a
 * beacon piece by piece, setting uuid, major, minor, tx power and rssi after construction. Getters
 * hand back the stored references.
 */
package jp.galsanor.loco;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A beacon of the master data (id, identifiers, actions, name, model, placement). A sighting
 * reported by onBeaconDetected also carries the signal it was seen with (rssi, tx power).
 */
public class BCLBeacon {
    private String beaconId;
    private String uuid;
    /**
     * Boxed so that a beacon from the no-argument constructor reports null until it is filled; the
     * JSON path never leaves these null.
     */
    private Integer major;
    private Integer minor;
    /**
     * Starts empty, so a beacon from the no-argument constructor has no actions rather than null.
     */
    private ArrayList<BCLAction> actions = new ArrayList<>();
    private String name;
    private String localName;
    private String beaconModel;
    private String beaconManufacturer;
    private String moduleId;
    private Integer txPower;
    /**
     * From JSON an absent x, y or h becomes NaN through optDouble, not null.
     */
    private Double beaconX;
    private Double beaconY;
    /**
     * Zero on every beacon built from JSON until setRssi records a sighting.
     */
    private int rssi;
    private Double beaconH;

    /**
     * Leaves every field but actions and rssi null for the setters to fill.
     */
    BCLBeacon() {
    }

    BCLBeacon(String beaconId, String uuid, Integer major, Integer minor, ArrayList<BCLAction> actions, String name,
              String localName, String beaconModel, String beaconManufacturer, String moduleId, Integer txPower,
              Double beaconX, Double beaconY, int rssi, Double beaconH) {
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
        this.rssi = rssi;
        this.beaconH = beaconH;
    }

    /** A beacon of the master data; id, name, uuid, major, minor, local_name and module_id are checked first. */
    public BCLBeacon(JSONObject json) throws JSONException {
        // A missing required key or a non-integer major or minor throws JSONException. Optional
        // keys fall back to an empty string for model and manufacturer, 0 for tx_power, NaN for x,
        // y and h, and an empty list for absent actions.
        this(json.getString("id"), json.getString("uuid"), json.getInt("major"), json.getInt("minor"),
                BCLAction.list(json.optJSONArray("actions")), json.getString("name"), json.getString("local_name"),
                json.optString("model"), json.optString("manufacturer"), json.getString("module_id"),
                json.optInt("tx_power"), json.optDouble("x"), json.optDouble("y"), 0, json.optDouble("h"));
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Package-private like the other setters, so only code in the package changes a beacon's
     * identifiers after it is built.
     */
    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getMajor() {
        return major;
    }

    /**
     * The int is boxed on assignment, so once set the getter returns no null.
     */
    void setMajor(int major) {
        this.major = major;
    }

    public Integer getMinor() {
        return minor;
    }

    void setMinor(int minor) {
        this.minor = minor;
    }

    /**
     * Returns the list itself, so changes made by the caller show in this beacon.
     */
    public ArrayList<BCLAction> getActions() {
        return actions;
    }

    public String getName() {
        return name;
    }

    public String getLocalName() {
        return localName;
    }

    public String getBeaconModel() {
        return beaconModel;
    }

    public String getBeaconManufacturer() {
        return beaconManufacturer;
    }

    public String getModuleId() {
        return moduleId;
    }

    public Integer getTxPower() {
        return txPower;
    }

    void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public Double getBeaconX() {
        return beaconX;
    }

    public Double getBeaconY() {
        return beaconY;
    }

    public Double getBeaconH() {
        return beaconH;
    }

    /**
     * Records the strength a sighting was measured at, replacing the zero set at construction.
     */
    void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
