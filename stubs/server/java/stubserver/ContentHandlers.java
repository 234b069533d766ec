/*
 * Part of the stand-in for the app's REST server: the music and movie content. Categories (seed
 * "categories", with "category_top_images" per resource type), groups ("groups", each in one
 * category), streams ("streams", each in one group, with lyrics, the paid_only flag and the tickets
 * sold for it), the editorial recommendations ("recommends" per type), the signed-in user's
 * playlists ("playlists"), recorded plays ("plays"), ticket purchases ("ticket_purchases") and the
 * playback user log the app sends in batches ("user_logs").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Registers REST route handlers on the server, which read the seed records in its shared Store and
 * answer through Reply: lists are paged or sliced, some carry a meta total, and a missing record
 * or bad input is thrown as a Reply error. Reads build views from deep copies, so the seed stays
 * unchanged; for example, a stream view drops its tickets and adds entity "stream". The playlist,
 * play, ticket purchase and user log handlers change the Store's arrays in place, so later
 * requests see those changes. permissionFeedback checks its cases in a fixed order, and the first
 * that applies gives the 403 code: no user, a status other than 10, a stream not broadcast,
 * paid_only without the "premium" plan, then a ticket the user has not bought.
 */
class ContentHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        // Category pages: "page" is the 1-based position of the page's first category.
        server.route("GET", "categories", request -> {
            String type = request.param("resource_type");
            JsonArray categories = new JsonArray();
            for (JsonElement element : store.array("categories")) {
                JsonObject category = element.getAsJsonObject();
                if (type == null || type.equalsIgnoreCase(str(category, "resource_type"))) {
                    categories.add(categoryView(store, category));
                }
            }
            JsonObject data = new JsonObject();
            if (type != null && store.object("category_top_images").has(type.toLowerCase())) {
                data.add("top_image_url", store.object("category_top_images").get(type.toLowerCase()));
            }
            data.add("categories", Reply.slice(categories, request.intParam("page", 1) - 1, request.intParam("limit", 10)));
            return withTotal(Reply.ok(data), categories.size());
        });

        server.route("GET", "categories/{id}/groups", request -> {
            JsonObject category = store.find("categories", "category_id", request.param("id"));
            if (category == null) {
                throw Reply.error(404, 404000, "No such category.");
            }
            boolean broadcastedOnly = request.intParam("is_broadcasted", 0) == 1;
            JsonArray groups = new JsonArray();
            for (JsonObject group : groupsOf(store, category)) {
                if (!broadcastedOnly || hasBroadcastedStream(store, group)) {
                    groups.add(groupListView(group, category));
                }
            }
            Reply reply = Reply.ok(Reply.slice(groups, request.intParam("page", 1) - 1, request.intParam("limit", 10)));
            return withTotal(reply, groups.size());
        });

        server.route("GET", "groups/{id}", request -> {
            JsonObject group = require(store.find("groups", "id", request.param("id")), "group");
            JsonObject data = group.deepCopy();
            JsonArray streams = streamsOf(store, group);
            data.add("streams", Reply.slice(streams, request.intParam("offset", 0), request.intParam("limit", streams.size())));
            return Reply.ok(data);
        });

        server.route("GET", "streams/{id}", request ->
                Reply.ok(streamView(require(store.find("streams", "id", request.param("id")), "stream"))));

        // Without a session the feedback asks for a login (403001); an unknown session is expired
        // (401010), and an account that moved or is being moved gets the migration errors.
        server.route("GET", "streams/{id}/permission", request -> {
            JsonObject stream = require(store.find("streams", "id", request.param("id")), "stream");
            JsonObject user = request.sessionId() == null ? null : request.requireUser();
            if (user != null && user.has("migrated_to")) {
                throw Reply.error(400, 400022, "This membership has already been moved to another account.");
            } else if (user != null && store.find("migrations", "from_user_id", str(user, "id")) != null) {
                throw Reply.error(400, 400021, "This membership is being moved to another account.");
            }
            JsonObject data = new JsonObject();
            data.add("id", stream.get("id"));
            JsonObject feedback = permissionFeedback(store, user, stream);
            data.addProperty("is_permitted", feedback == null ? 1 : 0);
            if (feedback != null) {
                data.add("feedback", feedback);
            }
            return Reply.ok(data);
        });

        server.route("GET", "streams/{id}/tickets", request -> {
            JsonObject stream = require(store.find("streams", "id", request.param("id")), "stream");
            JsonObject user = request.user();
            JsonObject data = ticketBuyer(user);
            data.addProperty("sale_status", str(stream, "sale_status"));
            JsonArray tickets = new JsonArray();
            for (JsonElement element : array(stream, "tickets")) {
                JsonObject ticket = element.getAsJsonObject().deepCopy();
                ticket.addProperty("is_purchased", user != null && hasPurchased(store, user, ticket) ? 1 : 0);
                tickets.add(ticket);
            }
            data.add("tickets", tickets);
            return Reply.ok(data);
        });

        server.route("GET", "search", request -> {
            String type = request.param("resource_type");
            String keyword = String.valueOf(request.param("keyword")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement element : store.array("streams")) {
                JsonObject stream = element.getAsJsonObject();
                JsonObject group = store.find("groups", "id", str(stream, "group_id"));
                boolean matches = String.valueOf(str(stream, "title")).toLowerCase().contains(keyword)
                        || (group != null && String.valueOf(str(group, "title")).toLowerCase().contains(keyword));
                if (matches && (type == null || type.equalsIgnoreCase(str(stream, "resource_type")))) {
                    found.add(streamView(stream));
                }
            }
            return Reply.page(found, request);
        });

        // The editorial list of the type ("music", "movie"), without the streams just played.
        server.route("GET", "recommends", request -> {
            request.requireUser();
            JsonArray streams = new JsonArray();
            for (JsonElement id : array(store.object("recommends"), String.valueOf(request.param("type")))) {
                boolean played = false;
                for (int i = 0; i < 3; i++) {
                    played |= id.getAsString().equals(request.param("stream_id[" + i + "]"));
                }
                JsonObject stream = store.find("streams", "id", id.getAsString());
                if (!played && stream != null) {
                    streams.add(streamView(stream));
                }
            }
            int offset = request.intParam("offset", 0);
            JsonObject data = new JsonObject();
            data.add("streams", Reply.slice(streams, offset, request.intParam("limit", streams.size())));
            return withTotal(Reply.ok(data), streams.size());
        });

        server.route("GET", "playlists", request -> {
            JsonObject user = request.requireUser();
            JsonArray playlists = new JsonArray();
            for (JsonElement element : store.array("playlists")) {
                if (element.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                    playlists.add(playlistView(store, element.getAsJsonObject()));
                }
            }
            return Reply.page(playlists, request);
        });

        server.route("GET", "playlists/{id}", request ->
                Reply.ok(playlistView(store, ownPlaylist(store, request))));

        server.route("POST", "playlists", request -> {
            JsonObject user = request.requireUser();
            JsonObject playlist = new JsonObject();
            playlist.addProperty("id", store.nextId("playlists"));
            playlist.add("user_id", user.get("id"));
            playlist.addProperty("title", requireTitle(request));
            playlist.add("stream_ids", new JsonArray());
            store.array("playlists").add(playlist);
            return Reply.ok(playlistView(store, playlist));
        });

        server.route("PUT", "playlists/{id}", request -> {
            JsonObject playlist = ownPlaylist(store, request);
            playlist.addProperty("title", requireTitle(request));
            return Reply.ok(flag("updated"));
        });

        server.route("DELETE", "playlists/{id}", request -> {
            store.array("playlists").remove(ownPlaylist(store, request));
            return Reply.ok(flag("deleted"));
        });

        server.route("POST", "playlists/{id}/items", request -> {
            JsonObject playlist = ownPlaylist(store, request);
            JsonObject stream = require(store.find("streams", "id", request.param("stream_id")), "stream");
            JsonArray ids = playlist.getAsJsonArray("stream_ids");
            if (ids.contains(stream.get("id"))) {
                throw Reply.error(409, 409004, "The stream is already in this playlist.");
            }
            ids.add(stream.get("id"));
            return Reply.ok(flag("created"));
        });

        server.route("DELETE", "playlists/{id}/items/{stream_id}", request -> {
            JsonArray ids = ownPlaylist(store, request).getAsJsonArray("stream_ids");
            for (Iterator<JsonElement> it = ids.iterator(); it.hasNext(); ) {
                if (it.next().getAsString().equals(request.param("stream_id"))) {
                    it.remove();
                    return Reply.ok(flag("deleted"));
                }
            }
            throw Reply.error(404, 404000, "The stream is not in this playlist.");
        });

        // Adds the day's play counts to the user's: {"plays":[{"date","stream_id","count"}]}.
        server.route("POST", "plays", request -> {
            JsonObject user = request.requireUser();
            JsonArray plays = request.json() == null ? null : request.json().getAsJsonArray("plays");
            if (plays == null) {
                throw Reply.error(400, 400000, "plays is required.");
            }
            for (JsonElement element : plays) {
                JsonObject play = element.getAsJsonObject();
                JsonObject stored = null;
                for (JsonElement candidate : store.array("plays")) {
                    JsonObject c = candidate.getAsJsonObject();
                    if (c.get("user_id").equals(user.get("id")) && c.get("stream_id").equals(play.get("stream_id"))
                            && c.get("date").equals(play.get("date"))) {
                        stored = c;
                    }
                }
                if (stored == null) {
                    stored = play.deepCopy();
                    stored.add("user_id", user.get("id"));
                    stored.addProperty("count", 0);
                    store.array("plays").add(stored);
                }
                stored.addProperty("count", stored.get("count").getAsInt() + play.get("count").getAsInt());
            }
            JsonObject data = new JsonObject();
            data.addProperty("created", plays.size());
            return Reply.ok(data);
        });

        // Registers a Google Play purchase (receipt = purchase token) of a stream ticket that the store
        // confirmed ("purchases").
        server.route("POST", "product_purchases", request -> {
            JsonObject user = request.requireUser();
            String receipt = request.param("receipt");
            JsonObject ticket = findTicket(store, request.param("ticket_id"));
            JsonObject confirmed = store.find("purchases", "purchase_token", String.valueOf(receipt));
            if (confirmed == null || ticket == null
                    || !str(ticket, "android_product_id").equals(request.param("product_id"))
                    || !str(confirmed, "product_id").equals(request.param("product_id"))) {
                throw Reply.error(400, 1400002, "The purchase information is incorrect.");
            }
            JsonObject purchase = store.find("ticket_purchases", "receipt", receipt);
            if (purchase != null && !purchase.get("user_id").equals(user.get("id"))) {
                throw Reply.error(409, 409001, "This purchase belongs to another account.");
            }
            if (purchase == null) {
                purchase = new JsonObject();
                purchase.addProperty("receipt", receipt);
                purchase.add("user_id", user.get("id"));
                purchase.add("ticket_id", ticket.get("ticket_id"));
                purchase.addProperty("order_id", request.param("order_id"));
                store.array("ticket_purchases").add(purchase);
            }
            JsonObject created = new JsonObject();
            created.add("hubsynch_id", user.get("hubsynch_id"));
            created.add("hash_id", user.get("hash_id"));
            created.addProperty("session_id", request.sessionId());
            created.add("hubsynch_user_email", user.get("email"));
            created.addProperty("order_id", request.param("order_id"));
            JsonObject data = new JsonObject();
            data.add("created", created);
            return Reply.ok(data);
        });

        // A batch of user log records: {"logs":[{"code", "hubsynch_id", ...}, ...]}, kept in order.
        server.route("POST", "user_logs", request -> {
            JsonArray logs = request.json() == null ? null : request.json().getAsJsonArray("logs");
            if (logs == null) {
                throw Reply.error(400, 400000, "logs is required.");
            }
            store.array("user_logs").addAll(logs);
            JsonObject data = new JsonObject();
            data.addProperty("created", logs.size());
            return Reply.ok(data);
        });
    }

    /** Why the user may not play the stream (the 403xxx feedback), or null when permitted. */
    static JsonObject permissionFeedback(Store store, JsonObject user, JsonObject stream) {
        if (user == null) {
            return feedback(403001, "Please log in to play this content.");
        } else if (stream.get("status").getAsInt() != 10) {
            return feedback(403002, "This content is not available.");
        } else if (stream.get("is_broadcasted").getAsInt() != 1) {
            return feedback(403003, "This content is not published yet.");
        } else if (stream.has("paid_only") && stream.get("paid_only").getAsBoolean() && !"premium".equals(str(user, "plan"))) {
            return feedback(403004, "This content is for paid members.");
        } else if (stream.has("has_ticket") && stream.get("has_ticket").getAsInt() == 1) {
            for (JsonElement ticket : array(stream, "tickets")) {
                if (hasPurchased(store, user, ticket.getAsJsonObject())) {
                    return null;
                }
            }
            return feedback(403005, "A ticket is needed to play this content.");
        }
        return null;
    }

    private static JsonObject feedback(int code, String message) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("code", code);
        feedback.addProperty("message", message);
        return feedback;
    }

    private static boolean hasPurchased(Store store, JsonObject user, JsonObject ticket) {
        for (JsonElement element : store.array("ticket_purchases")) {
            JsonObject purchase = element.getAsJsonObject();
            if (purchase.get("user_id").equals(user.get("id")) && purchase.get("ticket_id").equals(ticket.get("ticket_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject findTicket(Store store, String ticketId) {
        // A ticket of a stream or of a live stream (LiveStreamingHandlers).
        for (String key : new String[]{"streams", "live_streamings"}) {
            for (JsonElement stream : store.array(key)) {
                for (JsonElement ticket : array(stream.getAsJsonObject(), "tickets")) {
                    if (str(ticket.getAsJsonObject(), "ticket_id").equals(ticketId)) {
                        return ticket.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A category with its first four groups; has_show_more tells that it holds more. */
    private static JsonObject categoryView(Store store, JsonObject category) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : groupsOf(store, category)) {
            groups.add(groupListView(group, category));
        }
        JsonObject view = new JsonObject();
        view.add("category_id", category.get("category_id"));
        view.add("name", category.get("name"));
        view.addProperty("has_show_more", groups.size() > 4 ? 1 : 0);
        view.add("groups", Reply.slice(groups, 0, 4));
        return view;
    }

    private static JsonObject groupListView(JsonObject group, JsonObject category) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"id", "title", "cover_image_path", "small_cover_image_url"}) {
            view.add(field, group.get(field));
        }
        view.add("category_id", category.get("category_id"));
        view.add("category_title", category.get("name"));
        return view;
    }

    private static Iterable<JsonObject> groupsOf(Store store, JsonObject category) {
        java.util.List<JsonObject> groups = new java.util.ArrayList<>();
        for (JsonElement element : store.array("groups")) {
            if (element.getAsJsonObject().get("category_id").equals(category.get("category_id"))) {
                groups.add(element.getAsJsonObject());
            }
        }
        return groups;
    }

    private static boolean hasBroadcastedStream(Store store, JsonObject group) {
        for (JsonElement stream : streamsOf(store, group)) {
            if (stream.getAsJsonObject().get("is_broadcasted").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray streamsOf(Store store, JsonObject group) {
        JsonArray streams = new JsonArray();
        for (JsonElement element : store.array("streams")) {
            if (element.getAsJsonObject().get("group_id").equals(group.get("id"))) {
                streams.add(streamView(element.getAsJsonObject()));
            }
        }
        return streams;
    }

    /** A stream as the app reads it; its tickets are answered by streams/{id}/tickets only. */
    private static JsonObject streamView(JsonObject stream) {
        JsonObject view = stream.deepCopy();
        view.remove("tickets");
        view.addProperty("entity", "stream");
        return view;
    }

    /** Who asks for a stream's tickets: signed in, anonymous, subscribed, and the e-mail. */
    static JsonObject ticketBuyer(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("is_logged_in", user != null ? 1 : 0);
        data.addProperty("is_anonymous", user != null && str(user, "email") == null ? 1 : 0);
        data.addProperty("is_subscribed", user != null && "premium".equals(str(user, "plan")) ? 1 : 0);
        data.addProperty("email", user == null ? null : str(user, "email"));
        return data;
    }

    /** A playlist with its streams; its cover is the first stream's image. */
    private static JsonObject playlistView(Store store, JsonObject playlist) {
        JsonArray streams = new JsonArray();
        for (JsonElement id : playlist.getAsJsonArray("stream_ids")) {
            JsonObject stream = store.find("streams", "id", id.getAsString());
            if (stream != null) {
                streams.add(streamView(stream));
            }
        }
        JsonObject view = new JsonObject();
        view.add("id", playlist.get("id"));
        view.add("title", playlist.get("title"));
        view.add("cover_image_path", streams.size() == 0 ? null : streams.get(0).getAsJsonObject().get("large_image_url"));
        view.add("streams", streams);
        return view;
    }

    /** The signed-in user's playlist of the path's id; another user's playlist is not found. */
    private static JsonObject ownPlaylist(Store store, Request request) {
        JsonObject user = request.requireUser();
        JsonObject playlist = store.find("playlists", "id", request.param("id"));
        if (playlist == null || !playlist.get("user_id").equals(user.get("id"))) {
            throw Reply.error(404, 404000, "No such playlist.");
        }
        return playlist;
    }

    private static String requireTitle(Request request) {
        String title = request.param("title");
        if (title == null || title.trim().isEmpty()) {
            throw Reply.error(400, 400000, "title is required.");
        }
        return title.trim();
    }

    private static JsonObject require(JsonObject item, String what) {
        if (item == null) {
            throw Reply.error(404, 404000, "No such " + what + ".");
        }
        return item;
    }

    private static Reply withTotal(Reply reply, int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("total", total);
        reply.body.add("meta", meta);
        return reply;
    }

    private static JsonArray array(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }

    private static JsonObject flag(String name) {
        JsonObject data = new JsonObject();
        data.addProperty(name, 1);
        return data;
    }

    /** The field's string, or null when the object or the field is missing. */
    static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
