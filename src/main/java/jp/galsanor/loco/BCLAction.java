package jp.galsanor.loco;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * What the app is told to do when a beacon is seen or a region is entered or left: a named action
 * with a URI and parameters. It fires again only after interval seconds.
 */
public class BCLAction {
    private final String actionId;
    private final String name;
    private final String uri;
    private final long interval;
    private final ArrayList<BCLParam> params;

    BCLAction(String actionId, String name, String uri, long interval, ArrayList<BCLParam> params) {
        this.actionId = actionId;
        this.name = name;
        this.uri = uri;
        this.interval = interval;
        this.params = params;
    }

    /** An action of the master data: id, name, uri, interval and params [{key, value}]. */
    BCLAction(JSONObject json) throws JSONException {
        this(json.getString("id"), json.getString("name"), json.optString("uri"), json.optLong("interval"), new ArrayList<BCLParam>());
        JSONArray array = json.getJSONArray("params");
        for (int i = 0; i < array.length(); i++) {
            params.add(new BCLParam(array.getJSONObject(i).getString("key"), array.getJSONObject(i).getString("value")));
        }
    }

    /** The actions of a master data array; none when it is absent. */
    static ArrayList<BCLAction> list(JSONArray array) throws JSONException {
        ArrayList<BCLAction> actions = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            actions.add(new BCLAction(array.getJSONObject(i)));
        }
        return actions;
    }

    public String getActionId() {
        return actionId;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public long getInterval() {
        return interval;
    }

    public ArrayList<BCLParam> getParams() {
        return params;
    }
}
