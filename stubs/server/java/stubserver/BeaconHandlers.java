/*
 * Part of the stand-in for the app's REST server: the beacon stamp rally and the geo areas. The
 * seed's "beacons" are the rally's beacons (id, event_id, uuid, major, minor, position,
 * media_path); each user's stamps are kept in "beacon_users" (status 1 discovered, 10 activated).
 * "gps_areas" are the registered locations (id, area_name, media). Media paths are answered as
 * URLs on this server. A stamp is activated once. Also the loco beacon SDK's licence server
 * (/api/initialize, reached through the SDK's setting loco.api.url): it refuses every key.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers the stamp rally and location routes on the server, keeping each user's stamps in the
 * shared Store's beacon_users array, matched by hubsynch_id and beacon id. A stamp goes from
 * absent (status 0 in answers) through beacons/discover (status 1) to beacons/{beacon_id}/activate
 * (status 10), and only then does stamp add the media URL built from the request's Host header.
 */
class BeaconHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "beacons", request -> {
            JsonObject user = request.requireUser();
            int eventId = request.intParam("event_id", 0);
            JsonArray stamps = new JsonArray();
            for (JsonElement item : store.array("beacons")) {
                JsonObject beacon = item.getAsJsonObject();
                if (eventId == 0 || beacon.get("event_id").getAsInt() == eventId) {
                    stamps.add(stamp(request, beacon, userStamp(store, user, beacon)));
                }
            }
            return Reply.ok(stamps);
        });

        server.route("POST", "beacons/discover", request -> {
            JsonObject user = request.requireUser();
            JsonObject beacon = null;
            for (JsonElement item : store.array("beacons")) {
                JsonObject b = item.getAsJsonObject();
                if (b.get("uuid").getAsString().equalsIgnoreCase(String.valueOf(request.param("uuid")))
                        && String.valueOf(b.get("major").getAsInt()).equals(request.param("major"))
                        && String.valueOf(b.get("minor").getAsInt()).equals(request.param("minor"))) {
                    beacon = b;
                }
            }
            if (beacon == null) {
                throw Reply.error(404, 404002, "Unknown or invalid Beacon UUID.");
            }
            if (userStamp(store, user, beacon) != null) {
                throw Reply.error(409, 409001, "This beacon has already been discovered.");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", store.nextId("beacon_users"));
            record.add("hubsynch_id", user.get("hubsynch_id"));
            record.addProperty("beacon_id", beacon.get("id").getAsInt());
            record.addProperty("status", 1);
            record.addProperty("created_at", now());
            record.addProperty("updated_at", now());
            store.array("beacon_users").add(record);
            return Reply.ok(stamp(request, beacon, record));
        });

        server.route("POST", "beacons/{beacon_id}/activate", request -> {
            JsonObject user = request.requireUser();
            JsonObject beacon = store.find("beacons", "id", request.param("beacon_id"));
            if (beacon == null) {
                throw Reply.error(404, 404002, "Unknown or invalid Beacon UUID.");
            }
            JsonObject record = userStamp(store, user, beacon);
            if (record == null) {
                throw Reply.error(403, 403001, "This beacon has not been discovered yet.");
            }
            if (record.get("status").getAsInt() == 10) {
                throw Reply.error(409, 409002, "This stamp has already been activated.");
            }
            record.addProperty("status", 10);
            record.addProperty("updated_at", now());
            JsonObject data = stamp(request, beacon, record);
            data.add("media_url", data.remove("media"));
            data.addProperty("code", 200);
            data.addProperty("success", true);
            return Reply.ok(data);
        });

        server.route("POST", "/api/initialize", request -> {
            throw Reply.error(401, 401001, "The API key is not licensed.");
        });

        server.route("GET", "gps/{id}", request -> {
            request.requireUser();
            JsonObject area = store.find("gps_areas", "id", request.param("id"));
            if (area == null) {
                throw Reply.error(404, 404001, "The location was not found.");
            }
            JsonObject data = area.deepCopy();
            JsonObject media = data.getAsJsonObject("media");
            media.addProperty("playlist_path", url(request, media.get("playlist_path").getAsString()));
            media.addProperty("large_image_url", url(request, media.get("large_image_url").getAsString()));
            return Reply.ok(data);
        });
    }

    /** The user's stamp record of the beacon, or null while it is not discovered. */
    private static JsonObject userStamp(Store store, JsonObject user, JsonObject beacon) {
        for (JsonElement item : store.array("beacon_users")) {
            JsonObject record = item.getAsJsonObject();
            if (record.get("hubsynch_id").equals(user.get("hubsynch_id"))
                    && record.get("beacon_id").getAsInt() == beacon.get("id").getAsInt()) {
                return record;
            }
        }
        return null;
    }

    /** The stamp as the app reads it; the media URL only once the stamp is activated. */
    private static JsonObject stamp(Request request, JsonObject beacon, JsonObject record) {
        JsonObject data = record == null ? new JsonObject() : record.deepCopy();
        if (record == null) {
            data.addProperty("status", 0);
        }
        data.addProperty("beacon_id", beacon.get("id").getAsInt());
        data.addProperty("position", beacon.get("position").getAsInt());
        if (data.get("status").getAsInt() == 10) {
            data.addProperty("media", url(request, beacon.get("media_path").getAsString()));
        }
        return data;
    }

    private static String url(Request request, String path) {
        return "http://" + request.header("Host") + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
