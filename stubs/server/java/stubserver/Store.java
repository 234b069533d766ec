/*
 * Part of the stand-in for the app's REST server: the in-memory data, loaded from the seed, and
 * the sessions the server has issued.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    private JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    Store(JsonObject seed) {
        this.data = seed;
    }

    /** Replaces all data with the seed's and ends every session. */
    public synchronized void reset(JsonObject seed) {
        data = seed;
        sessions.clear();
    }

    /** The seed's object under the key (an empty one is added when absent). */
    public JsonObject object(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }

    /** The seed's array under the key (an empty one is added when absent). */
    public JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The item of the array whose field equals the value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement item : array(key)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest numeric "id" of the array. */
    public int nextId(String key) {
        int max = 0;
        for (JsonElement item : array(key)) {
            JsonElement id = item.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    public String newSession(JsonObject user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return id;
    }

    public JsonObject userForSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** Ends every session of the user. */
    public void endSessions(JsonObject user) {
        sessions.values().removeIf(u -> u == user);
    }
}
