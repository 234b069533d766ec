/*
 * Part of the stand-in for the app's REST server: the discography (seed "discography_types", the
 * types of title, and "discographies", each title in one type by "type_id") and the settings (seed
 * "settings", {key, value} entries, asked for by key).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DiscoHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "discographies", request -> Reply.ok(store.array("discography_types")));

        server.route("GET", "discographies/types/{type}", request -> {
            String type = request.param("type");
            if (store.find("discography_types", "id", type) == null) {
                throw Reply.error(404, 404000, "No such type.");
            }
            JsonArray titles = new JsonArray();
            for (JsonElement title : store.array("discographies")) {
                if (type.equals(title.getAsJsonObject().get("type_id").getAsString())) {
                    titles.add(title);
                }
            }
            return Reply.ok(titles);
        });

        server.route("GET", "discographies/{id}", request -> {
            JsonObject title = store.find("discographies", "id", request.param("id"));
            if (title == null) {
                throw Reply.error(404, 404000, "No such title.");
            }
            return Reply.ok(title);
        });

        server.route("GET", "settings", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement setting : store.array("settings")) {
                if (setting.getAsJsonObject().get("key").getAsString().equals(request.param("key"))) {
                    found.add(setting);
                }
            }
            if (found.size() == 0) {
                throw Reply.error(404, 404000, "No such setting.");
            }
            return Reply.ok(found);
        });
    }
}
