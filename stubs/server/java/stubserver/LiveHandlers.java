/*
 * Part of the stand-in for the app's REST server: the live schedule. The seed's "lives" (id, type,
 * title, start_date, end_date, description, image, link) each hold their "events" (date, region,
 * venue_name, start_hour, end_hour, description); the list leaves the events out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LiveHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "lives", request -> {
            JsonArray lives = new JsonArray();
            for (JsonElement element : store.array("lives")) {
                JsonObject live = element.getAsJsonObject().deepCopy();
                live.remove("events");
                lives.add(live);
            }
            return Reply.ok(lives);
        });

        server.route("GET", "lives/{id}", request -> {
            JsonObject live = store.find("lives", "id", request.param("id"));
            if (live == null) {
                throw Reply.error(404, 404000, "No such live.");
            }
            return Reply.ok(live);
        });
    }
}
