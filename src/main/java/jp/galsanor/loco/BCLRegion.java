package jp.galsanor.loco;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A region of the master data: of type "Beacon" (a uuid, optionally with major and minor) or
 * "Geofence" (a circle of radius metres around a point), with the actions fired on entering (in)
 * and leaving (out).
 */
public class BCLRegion {
    private final String regionId;
    private final String type;
    private final String name;
    private final String uuid;
    private final Integer major;
    private final Integer minor;
    private final Double latitude;
    private final Double longitude;
    private final Double radius;
    private final ArrayList<BCLAction> inAction;
    private final ArrayList<BCLAction> outAction;

    BCLRegion(String regionId, String type, String name, String uuid, Integer major, Integer minor, Double latitude,
              Double longitude, Double radius, ArrayList<BCLAction> inAction, ArrayList<BCLAction> outAction) {
        this.regionId = regionId;
        this.type = type;
        this.name = name;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.inAction = inAction;
        this.outAction = outAction;
    }

    /** A region of the master data: id, type, name, its type's fields, and the "in" and "out" actions. */
    public BCLRegion(JSONObject json) throws JSONException {
        this(json.getString("id"), json.getString("type"), json.getString("name"),
                json.isNull("uuid") ? null : json.getString("uuid"),
                json.isNull("major") ? null : json.getInt("major"),
                json.isNull("minor") ? null : json.getInt("minor"),
                json.isNull("latitude") ? null : json.getDouble("latitude"),
                json.isNull("longitude") ? null : json.getDouble("longitude"),
                json.isNull("radius") ? null : json.getDouble("radius"),
                BCLAction.list(json.getJSONArray("in")), BCLAction.list(json.getJSONArray("out")));
    }

    public String getRegionId() {
        return regionId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getRadius() {
        return radius;
    }

    public ArrayList<BCLAction> getInAction() {
        return inAction;
    }

    public ArrayList<BCLAction> getOutAction() {
        return outAction;
    }

    @Override
    public String toString() {
        return type + " " + regionId + " " + name;
    }
}
