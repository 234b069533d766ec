/*
 * Part of the stand-in for the app's REST server: live streaming. The streams ("live_streamings" of
 * the seed, with streamer, acl_type free / subscription / pay_per_view, status, sale status and
 * tickets), the permission to watch one, its secure URL (an HLS stream with MovieHandlers' variants
 * and segments; "live_tokens" holds the tokens handed out), the tickets (owned ones marked
 * is_purchased: bought through product_purchases, or "live_ticket_purchases") and using one,
 * comments (at most 200 characters, no NG word of "live_ng_words"), likes, reactions, blocks and
 * reports. The realtime documents that the app's Firestore stand-in reads ("firestore": path ->
 * fields) live here too, so what the REST calls change (comments, counts) reaches the app's
 * listeners.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.ContentHandlers.str;

public class LiveStreamingHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "live_streamings", request -> {
            JsonArray streams = new JsonArray();
            for (JsonElement stream : store.array("live_streamings")) {
                streams.add(view(stream.getAsJsonObject()));
            }
            return Reply.ok(streams);
        });

        server.route("GET", "live_streamings/{id}", request -> Reply.ok(view(stream(store, request))));

        server.route("GET", "live_streamings/{id}/permission", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_permitted", permitted(store, request.requireUser(), stream(store, request)) ? 1 : 0);
            return Reply.ok(data);
        });

        server.route("GET", "live_streamings/{id}/secure_url", request -> {
            JsonObject stream = stream(store, request);
            if (!permitted(store, request.requireUser(), stream)) {
                throw Reply.error(403, 403006, "You may not watch this live stream.");
            }
            String token = UUID.randomUUID().toString();
            store.object("live_tokens").add(token, stream.get("id"));
            JsonObject data = new JsonObject();
            data.addProperty("secured_url", server.getBaseUrl() + "fanstreaming/live/" + token + "/master.m3u8");
            Reply reply = Reply.ok(data);
            JsonObject meta = new JsonObject();
            meta.addProperty("server_time", System.currentTimeMillis() / 1000);
            reply.body.add("meta", meta);
            return reply;
        });

        // The secure URL's HLS stream through MovieHandlers: the master playlist, variants of two
        // two-second segments (ended once the stream stopped) and the segments.
        server.route("GET", "live/{token}/master.m3u8", request -> {
            tokenStream(store, request);
            return MovieHandlers.masterPlaylist("");
        });
        server.route("GET", "live/{token}/{variant}.m3u8", request -> {
            JsonObject stream = tokenStream(store, request);
            return MovieHandlers.mediaPlaylist(request, 4, 2, "", "stopped".equals(str(stream, "status")));
        });
        server.route("GET", "live/{token}/{variant}/{segment}.ts", request -> {
            tokenStream(store, request);
            return MovieHandlers.segment(request, 2);
        });

        server.route("GET", "live_streamings/{id}/tickets", request -> {
            JsonObject stream = stream(store, request);
            JsonObject user = request.user();
            JsonObject data = ContentHandlers.ticketBuyer(user);
            data.add("sale_status", stream.get("sale_status"));
            JsonArray tickets = new JsonArray();
            for (JsonElement element : array(stream, "tickets")) {
                JsonObject ticket = element.getAsJsonObject().deepCopy();
                ticket.addProperty("is_purchased", purchase(store, user, ticket) != null ? 1 : 0);
                tickets.add(ticket);
            }
            data.add("tickets", tickets);
            return Reply.ok(data);
        });

        // Uses the user's ticket of the stream once (rest_use_count, 1 when the purchase has none).
        server.route("POST", "live_streamings/{id}/tickets/use", request -> {
            JsonObject user = request.requireUser();
            JsonObject purchase = null;
            for (JsonElement ticket : array(stream(store, request), "tickets")) {
                purchase = purchase != null ? purchase : purchase(store, user, ticket.getAsJsonObject());
            }
            if (purchase == null) {
                throw Reply.error(404, 404003, "You have no ticket for this live stream.");
            }
            int rest = purchase.has("rest_use_count") ? purchase.get("rest_use_count").getAsInt() : 1;
            if (rest <= 0) {
                throw Reply.error(400, 400009, "This ticket has been used.");
            }
            purchase.addProperty("rest_use_count", rest - 1);
            JsonObject data = new JsonObject();
            data.add("ticket_id", purchase.get("ticket_id"));
            data.addProperty("rest_use_count", rest - 1);
            return Reply.ok(data);
        });

        server.route("POST", "live_streamings/{id}/reactions", request -> {
            request.requireUser();
            int count = request.intParam("count", 0);
            if (count <= 0) {
                throw Reply.error(400, 400000, "count must be positive.");
            }
            JsonObject stream = stream(store, request);
            addCount(store, path(stream, "content"), "reactions_count", count);
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return Reply.ok(data);
        });

        server.route("POST", "channels/{channel_id}/comments", request -> {
            JsonObject user = request.requireUser();
            JsonObject stream = channel(store, request);
            JsonObject acl = store.object("firestore").getAsJsonObject(path(stream, "acl"));
            if (acl == null || !acl.get("enables_comments").getAsBoolean()) {
                throw Reply.error(403, 403007, "Comments are turned off.");
            }
            String message = request.param("message");
            if (message == null || message.trim().isEmpty() || message.length() > 200) {
                throw Reply.error(400, 400006, "A comment has 1 to 200 characters.");
            }
            for (JsonElement word : store.array("live_ng_words")) {
                if (message.toLowerCase(Locale.ROOT).contains(word.getAsString().toLowerCase(Locale.ROOT))) {
                    throw Reply.error(400, 400007, "The comment contains an NG word.");
                }
            }
            int id = 1;
            for (Map.Entry<String, JsonElement> document : store.object("firestore").entrySet()) {
                if (document.getKey().startsWith(path(stream, "comments") + "/")) {
                    id = Math.max(id, document.getValue().getAsJsonObject().get("comment_id").getAsInt() + 1);
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", id);
            comment.addProperty("hubsynch_id", str(user, "hubsynch_id"));
            comment.add("username", user.get("nickname"));
            comment.addProperty("message", message);
            comment.addProperty("timestamp", System.currentTimeMillis() / 1000);
            store.object("firestore").add(path(stream, "comments") + "/" + id, comment);
            addCount(store, path(stream, "content"), "comments_count", 1);
            return Reply.ok(comment);
        });

        // Withdraws one of the user's own comments.
        server.route("DELETE", "comments/{id}", request -> {
            JsonObject user = request.requireUser();
            for (JsonElement element : store.array("live_streamings")) {
                JsonObject stream = element.getAsJsonObject();
                String key = path(stream, "comments") + "/" + request.param("id");
                JsonObject comment = store.object("firestore").getAsJsonObject(key);
                if (comment != null) {
                    if (!str(comment, "hubsynch_id").equals(str(user, "hubsynch_id"))) {
                        throw Reply.error(403, 403008, "This is another user's comment.");
                    }
                    store.object("firestore").remove(key);
                    addCount(store, path(stream, "content"), "comments_count", -1);
                    return Reply.ok(new JsonObject());
                }
            }
            throw Reply.error(404, 404000, "No such comment.");
        });

        server.route("GET", "channels/{channel_id}/likes", request -> Reply.ok(likes(store, request.requireUser(), channel(store, request))));

        server.route("POST", "channels/{channel_id}/likes", request -> {
            JsonObject user = request.requireUser();
            JsonObject stream = channel(store, request);
            JsonArray likes = likes(store, user, stream);
            if (likes.size() > 0) {
                return Reply.ok(likes.get(0));
            }
            JsonObject like = new JsonObject();
            like.addProperty("id", store.nextId("live_likes"));
            like.addProperty("uuid", UUID.randomUUID().toString());
            like.add("hubsynch_id", user.get("hubsynch_id"));
            like.add("channel_id", stream.get("channel_id"));
            like.addProperty("target", request.param("target"));
            store.array("live_likes").add(like);
            addCount(store, path(stream, "content"), "likes_count", 1);
            return Reply.ok(like);
        });

        server.route("DELETE", "channels/{channel_id}/likes", request -> {
            JsonObject stream = channel(store, request);
            for (JsonElement like : likes(store, request.requireUser(), stream)) {
                store.array("live_likes").remove(like);
                addCount(store, path(stream, "content"), "likes_count", -1);
            }
            return Reply.ok(new JsonObject());
        });

        server.route("GET", "blocks", request -> {
            JsonObject user = request.requireUser();
            JsonArray blocks = new JsonArray();
            for (JsonElement block : store.array("live_blocks")) {
                if (block.getAsJsonObject().get("from").equals(user.get("hubsynch_id"))) {
                    blocks.add(block);
                }
            }
            return Reply.ok(blocks);
        });

        server.route("POST", "blocks", request -> {
            JsonObject user = request.requireUser();
            JsonObject blocked = store.find("users", "hubsynch_id", request.param("to"));
            if (blocked == null || blocked == user) {
                throw Reply.error(400, 400010, "This user cannot be blocked.");
            }
            JsonObject block = new JsonObject();
            block.addProperty("id", store.nextId("live_blocks"));
            block.add("from", user.get("hubsynch_id"));
            block.add("to", blocked.get("hubsynch_id"));
            store.array("live_blocks").add(block);
            return Reply.ok(block);
        });

        server.route("DELETE", "blocks/{id}", request -> {
            JsonObject user = request.requireUser();
            JsonObject block = store.find("live_blocks", "id", request.param("id"));
            if (block == null || !block.get("from").equals(user.get("hubsynch_id"))) {
                throw Reply.error(404, 404000, "No such block.");
            }
            store.array("live_blocks").remove(block);
            return Reply.ok(new JsonObject());
        });

        server.route("POST", "reports", request -> {
            JsonObject user = request.requireUser();
            if (store.find("users", "hubsynch_id", request.param("to")) == null || request.param("report_code") == null) {
                throw Reply.error(400, 400011, "The report is incomplete.");
            }
            JsonObject report = new JsonObject();
            report.addProperty("id", store.nextId("live_reports"));
            report.add("from", user.get("hubsynch_id"));
            report.addProperty("to", request.intParam("to", 0));
            report.addProperty("report_code", request.param("report_code"));
            report.addProperty("report_message", request.param("report_message"));
            store.array("live_reports").add(report);
            return Reply.ok(report);
        });

        // The realtime documents, for the app's Firestore stand-in.
        server.route("GET", "firestore/document", request ->
                Reply.ok(store.object("firestore").get(request.param("path"))));

        // A collection's documents [{id, fields}], ordered by one field (then by id, the same way),
        // after a document, limited.
        server.route("GET", "firestore/query", request -> {
            String prefix = request.param("path") + "/";
            List<Map.Entry<String, JsonElement>> documents = new ArrayList<>();
            for (Map.Entry<String, JsonElement> document : store.object("firestore").entrySet()) {
                if (document.getKey().startsWith(prefix) && document.getKey().indexOf('/', prefix.length()) < 0) {
                    documents.add(document);
                }
            }
            String field = request.param("order_by");
            int direction = request.intParam("descending", 0) == 1 ? -1 : 1;
            documents.sort((a, b) -> direction * compare(a, b, field));
            JsonArray found = new JsonArray();
            boolean started = request.param("start_after") == null;
            for (Map.Entry<String, JsonElement> document : documents) {
                String id = document.getKey().substring(prefix.length());
                if (started && found.size() < request.intParam("limit", Integer.MAX_VALUE)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id);
                    item.add("fields", document.getValue());
                    found.add(item);
                }
                started |= id.equals(request.param("start_after"));
            }
            return Reply.ok(found);
        });
    }

    /**
     * Changes a stream's status (its on_air flag with it) and answers the "livestreaming_status"
     * payload that the push of this change carries.
     */
    public static String changeStatus(Store store, int id, String status) {
        JsonObject stream = store.find("live_streamings", "id", String.valueOf(id));
        stream.addProperty("status", status);
        JsonObject acl = store.object("firestore").getAsJsonObject(path(stream, "acl"));
        if (acl != null) {
            acl.addProperty("on_air", "started".equals(status));
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("id", id);
        payload.addProperty("status", status);
        return payload.toString();
    }

    private static JsonObject stream(Store store, Request request) {
        JsonObject stream = store.find("live_streamings", "id", request.param("id"));
        if (stream == null) {
            throw Reply.error(404, 404000, "No such live stream.");
        }
        return stream;
    }

    private static JsonObject channel(Store store, Request request) {
        JsonObject stream = store.find("live_streamings", "channel_id", request.param("channel_id"));
        if (stream == null) {
            throw Reply.error(404, 404000, "No such channel.");
        }
        return stream;
    }

    /** A stream as the app reads it: without its tickets and sale status (answered by tickets). */
    private static JsonObject view(JsonObject stream) {
        JsonObject view = stream.deepCopy();
        view.remove("tickets");
        view.remove("sale_status");
        return view;
    }

    /** Free streams for everyone signed in, subscription ones for the paid plan, the others for ticket holders. */
    private static boolean permitted(Store store, JsonObject user, JsonObject stream) {
        switch (str(stream, "acl_type")) {
            case "free":
                return true;
            case "subscription":
                return "premium".equals(str(user, "plan"));
            default:
                for (JsonElement ticket : array(stream, "tickets")) {
                    if (purchase(store, user, ticket.getAsJsonObject()) != null) {
                        return true;
                    }
                }
                return false;
        }
    }

    /** The user's purchase of the ticket: bought in the app (product_purchases) or seeded. */
    private static JsonObject purchase(Store store, JsonObject user, JsonObject ticket) {
        for (String key : new String[]{"ticket_purchases", "live_ticket_purchases"}) {
            for (JsonElement element : store.array(key)) {
                JsonObject purchase = element.getAsJsonObject();
                if (user != null && purchase.get("user_id").equals(user.get("id")) && purchase.get("ticket_id").equals(ticket.get("ticket_id"))) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static JsonArray likes(Store store, JsonObject user, JsonObject stream) {
        JsonArray likes = new JsonArray();
        for (JsonElement like : store.array("live_likes")) {
            if (like.getAsJsonObject().get("hubsynch_id").equals(user.get("hubsynch_id"))
                    && like.getAsJsonObject().get("channel_id").equals(stream.get("channel_id"))) {
                likes.add(like);
            }
        }
        return likes;
    }

    private static String path(JsonObject stream, String which) {
        return stream.getAsJsonObject("realtime_content").getAsJsonObject("paths").get(which).getAsString();
    }

    private static void addCount(Store store, String documentPath, String field, int delta) {
        JsonObject document = store.object("firestore").getAsJsonObject(documentPath);
        if (document == null) {
            document = new JsonObject();
            store.object("firestore").add(documentPath, document);
        }
        document.addProperty(field, (document.has(field) ? document.get(field).getAsInt() : 0) + delta);
    }

    private static int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b, String field) {
        if (field != null) {
            JsonElement x = a.getValue().getAsJsonObject().get(field);
            JsonElement y = b.getValue().getAsJsonObject().get(field);
            int byField = x.getAsJsonPrimitive().isNumber()
                    ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
            if (byField != 0) {
                return byField;
            }
        }
        String idA = a.getKey().substring(a.getKey().lastIndexOf('/') + 1);
        String idB = b.getKey().substring(b.getKey().lastIndexOf('/') + 1);
        // Ids are compared by length first and only then as strings, so with equal field values
        // "9" comes before "10". Firestore itself orders document ids as plain strings, where "10"
        // comes first.
        return idA.length() != idB.length() ? idA.length() - idB.length() : idA.compareTo(idB);
    }

    /** The stream of the path's secure URL token, or 403 for a token that was not handed out. */
    private static JsonObject tokenStream(Store store, Request request) {
        JsonElement id = store.object("live_tokens").get(request.param("token"));
        if (id == null) {
            throw Reply.error(403, 403006, "You may not watch this live stream.");
        }
        return store.find("live_streamings", "id", id.getAsString());
    }

    private static JsonArray array(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }
}
