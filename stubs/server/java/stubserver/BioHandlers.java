/*
 * Part of the stand-in for the app's REST server: the band's biography (seed "biography": its top
 * image, text and web link) and its members' profiles (seed "bio_members", each with its links).
 */
package stubserver;

import com.google.gson.JsonObject;

class BioHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "biographies", request -> {
            JsonObject data = store.object("biography").deepCopy();
            data.add("members", store.array("bio_members"));
            return Reply.ok(data);
        });

        server.route("GET", "biographies/{id}", request -> {
            JsonObject member = store.find("bio_members", "id", request.param("id"));
            if (member == null) {
                throw Reply.error(404, 404000, "No such member.");
            }
            return Reply.ok(member);
        });
    }
}
