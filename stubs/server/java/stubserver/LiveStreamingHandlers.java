/*
 * Part of the stand-in for the app's REST server: live streaming. The streams ("live_streamings" of
 * the seed, with streamer, acl_type free / subscription / pay_per_view, status, sale status and
 * tickets), the permission to watch one, its secure URL (an HLS playlist that a small media server
 * of this class serves), the tickets (owned ones marked is_purchased: bought through
 * product_purchases, or "live_ticket_purchases" of the seed) and using one, comments (at most 200 characters, no NG word of
 * "live_ng_words"), likes, reactions, blocks and reports. The realtime documents that the app's
 * Firestore stand-in reads ("firestore": path -> fields) live here too, so what the REST calls
 * change (comments, counts) reaches the app's listeners.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LiveStreamingHandlers {

    /** The secure URLs handed out: token -> [stream store, stream id]. */
    private static final Map<String, Object[]> TOKENS = new HashMap<>();
    private static HttpServer mediaServer;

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
            synchronized (TOKENS) {
                TOKENS.put(token, new Object[]{store, stream.get("id").getAsInt()});
            }
            JsonObject data = new JsonObject();
            data.addProperty("secured_url", mediaUrl() + token + "/master.m3u8");
            Reply reply = Reply.ok(data);
            JsonObject meta = new JsonObject();
            meta.addProperty("server_time", System.currentTimeMillis() / 1000);
            reply.body.add("meta", meta);
            return reply;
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
        return idA.length() != idB.length() ? idA.length() - idB.length() : idA.compareTo(idB);
    }

    private static JsonArray array(JsonObject object, String field) {
        return object.has(field) && object.get(field).isJsonArray() ? object.getAsJsonArray(field) : new JsonArray();
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    // ---- The media server: the HLS playlists and segments of the secure URLs ----

    /** The base URL of the media server (started on first use, on a free port of 127.0.0.1). */
    private static synchronized String mediaUrl() throws IOException {
        if (mediaServer == null) {
            mediaServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            mediaServer.createContext("/live/", LiveStreamingHandlers::serveMedia);
            mediaServer.start();
        }
        return "http://127.0.0.1:" + mediaServer.getAddress().getPort() + "/live/";
    }

    /**
     * /live/{token}/master.m3u8 (variants: 360p at two bitrates, 720p), /live/{token}/{variant}.m3u8
     * (two two-second segments; ended with EXT-X-ENDLIST once the stream stopped) and the segments.
     */
    private static void serveMedia(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Object[] grant;
        synchronized (TOKENS) {
            grant = parts.length == 4 ? TOKENS.get(parts[2]) : null;
        }
        byte[] body;
        String file = grant == null ? "" : parts[3];
        if (file.equals("master.m3u8")) {
            body = ("#EXTM3U\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360,CODECS=\"avc1.42c01e\"\n360low.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.42c01e\"\n360.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.42c01f\"\n720.m3u8\n")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (file.endsWith(".m3u8")) {
            JsonObject stream;
            synchronized (grant[0]) {
                stream = ((Store) grant[0]).find("live_streamings", "id", String.valueOf(grant[1]));
            }
            body = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n"
                    + ("stopped".equals(str(stream, "status")) ? "#EXT-X-ENDLIST\n" : ""))
                    .getBytes(StandardCharsets.UTF_8);
        } else if (file.endsWith(".ts")) {
            body = segment(file.equals("seg0.ts") ? 0 : 2);
        } else {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * An MPEG transport stream segment: the program tables and one H.264 access unit (parameter
     * sets and a key frame slice) with its presentation time.
     */
    private static byte[] segment(int startSeconds) {
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        // PAT: program 1 in PID 0x1000; PMT: one H.264 stream (type 0x1B) in PID 0x100.
        packet(ts, 0, section(new int[]{0x00, 0xB0, 0, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00}));
        packet(ts, 0x1000, section(new int[]{0x02, 0xB0, 0, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00,
                0x1B, 0xE1, 0x00, 0xF0, 0x00}));
        long pts = 90000L * (startSeconds + 1);
        int[] pes = {0x00, 0x00, 0x01, 0xE0, 0x00, 0x00, 0x80, 0x80, 0x05,
                (int) (0x21 | ((pts >> 29) & 0x0E)), (int) ((pts >> 22) & 0xFF), (int) (0x01 | ((pts >> 14) & 0xFE)),
                (int) ((pts >> 7) & 0xFF), (int) (0x01 | ((pts << 1) & 0xFE)),
                0, 0, 0, 1, 0x09, 0xF0,                                                // access unit delimiter
                0, 0, 0, 1, 0x67, 0x42, 0xC0, 0x1E, 0xDA, 0x01, 0x40, 0x16, 0xE4,          // SPS 1280x720
                0, 0, 0, 1, 0x68, 0xCE, 0x3C, 0x80,                                      // PPS
                0, 0, 0, 1, 0x65, 0x88, 0x84, 0xC0,                                      // IDR slice
                0, 0, 0, 1, 0x09, 0xF0};
        byte[] payload = new byte[pes.length];
        for (int i = 0; i < pes.length; i++) {
            payload[i] = (byte) pes[i];
        }
        packet(ts, 0x100, payload);
        return ts.toByteArray();
    }

    /** A PSI section with its CRC-32 (MPEG-2), the section length filled in, after a pointer field. */
    private static byte[] section(int[] bytes) {
        bytes[2] = bytes.length + 4 - 3;
        byte[] section = new byte[bytes.length + 5];
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < bytes.length; i++) {
            section[i + 1] = (byte) bytes[i];
            crc ^= bytes[i] << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            section[bytes.length + 1 + i] = (byte) (crc >>> (24 - 8 * i));
        }
        return section;
    }

    /** One 188-byte packet starting a payload unit, filled up with adaptation field stuffing. */
    private static void packet(ByteArrayOutputStream ts, int pid, byte[] payload) {
        int stuffing = 184 - payload.length;
        ts.write(0x47);
        ts.write(0x40 | (pid >> 8));
        ts.write(pid & 0xFF);
        ts.write(0x30);
        ts.write(stuffing - 1);
        if (stuffing > 1) {
            ts.write(0x00);
            for (int i = 2; i < stuffing; i++) {
                ts.write(0xFF);
            }
        }
        ts.write(payload, 0, payload.length);
    }
}
