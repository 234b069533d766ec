/*
 * Part of the stand-in for the app's REST server: what the AR camera shows on each image of its
 * database ("ar_images" of the seed: the image's name, its paid flag and its contents). A session is
 * needed (401010); a paid image is for the paid plan, "premium" (is_permitted 0 with feedback 403004).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class ArHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "ar/images/{name}", request -> {
            JsonObject user = request.requireUser();
            JsonObject image = store.find("ar_images", "name", request.param("name"));
            if (image == null) {
                throw Reply.error(404, 404000, "No such AR image.");
            }
            JsonObject data = new JsonObject();
            boolean permitted = image.get("is_paid").getAsInt() == 0 || "premium".equals(user.get("plan").getAsString());
            data.addProperty("is_permitted", permitted ? 1 : 0);
            if (!permitted) {
                JsonObject feedback = new JsonObject();
                feedback.addProperty("code", 403004);
                feedback.addProperty("message", "This content is for paid members.");
                data.add("feedback", feedback);
                return Reply.ok(data);
            }
            // The first content also stands at the top level.
            JsonArray contents = image.getAsJsonArray("contents");
            for (String field : new String[]{"content_type", "stream_id", "photoframe_id"}) {
                data.add(field, contents.get(0).getAsJsonObject().get(field));
            }
            data.add("contents", contents);
            return Reply.ok(data);
        });
    }
}
