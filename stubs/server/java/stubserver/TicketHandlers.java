/*
 * Part of the stand-in for the app's REST server: the tickets of live and cafe events and stamping
 * them. The seed's "ticket_events" are the events (category "live" or "cafe", venue, dates, the
 * stamp window stamp_start_datetime..stamp_end_datetime, and the tickets sold for them);
 * "event_ticket_purchases" are the users' purchases (rest_use_count 1 until stamped). A stamp is
 * recognized from its touches by the kift recognizer with the tetra stamp's config, the pixels
 * per inch estimated from the touches' spread.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.dratera.digishot.kift.BlockImpl;
import jp.co.dratera.digishot.kift.KIFTBlockRecognizer;
import jp.co.dratera.digishot.kift.Point2D;

class TicketHandlers {

    private static KIFTBlockRecognizer recognizer;

    static void register(StubServer server) {
        Store store = server.store;

        // The signed-in user's events of a category, each with the user's purchases of its tickets.
        server.route("GET", "tickets", request -> {
            JsonObject user = request.requireUser();
            JsonArray events = new JsonArray();
            for (JsonElement item : store.array("ticket_events")) {
                JsonObject event = item.getAsJsonObject();
                if (!event.get("category").getAsString().equals(request.param("category"))) {
                    continue;
                }
                JsonArray rows = new JsonArray();
                for (JsonElement ticket : event.getAsJsonArray("tickets")) {
                    for (JsonObject purchase : purchases(store, user, ticket.getAsJsonObject())) {
                        JsonObject row = new JsonObject();
                        row.add("ticket_id", purchase.get("ticket_id"));
                        row.add("ticket_purchase_id", purchase.get("ticket_purchase_id"));
                        row.add("start_datetime", event.get("start_datetime"));
                        row.add("venue_name", event.get("venue_name"));
                        row.add("venue_address", event.get("venue_address"));
                        rows.add(row);
                    }
                }
                if (rows.size() > 0) {
                    JsonObject data = new JsonObject();
                    data.add("event_name", event.get("event_name"));
                    data.add("image_path", event.get("image_path"));
                    data.add("tickets", rows);
                    events.add(data);
                }
            }
            return Reply.page(events, request);
        });

        server.route("GET", "tickets/{id}", request -> {
            JsonObject user = request.requireUser();
            JsonObject event = eventOf(store, request.param("id"));
            JsonObject ticket = ticketOf(event, request.param("id"));
            JsonArray purchases = new JsonArray();
            for (JsonObject purchase : owned(store, user, ticket)) {
                JsonObject view = purchase.deepCopy();
                view.remove("user_id");
                purchases.add(view);
            }
            JsonObject data = new JsonObject();
            data.add("ticket", ticket.deepCopy());
            data.add("event", pick(event, "event_id", "event_name", "event_sub_name", "event_description", "start_datetime"));
            data.add("venue", pick(event, "venue_name", "venue_address", "open_datetime"));
            data.add("timetable", ticket.get("timetable"));
            data.add("purchases", purchases);
            return Reply.ok(data);
        });

        // Stamps the user's purchases of a ticket (a cafe visit: all of them at once).
        server.route("POST", "stamps/recognize", request -> {
            JsonObject user = request.requireUser();
            JsonObject event = eventOf(store, request.param("ticket_id"));
            JsonObject ticket = ticketOf(event, request.param("ticket_id"));
            JsonObject block = stamp(request, user, event, owned(store, user, ticket));
            Reply reply = Reply.ok(new JsonObject());
            reply.body.remove("data");
            reply.body.add("block", block);
            return reply;
        });

        // Stamps the purchases that the request names.
        server.route("POST", "stamps/lite/recognize", request -> {
            JsonObject user = request.requireUser();
            JsonObject event = eventOf(store, request.param("ticket_id"));
            JsonObject ticket = ticketOf(event, request.param("ticket_id"));
            List<JsonObject> named = new ArrayList<>();
            for (JsonElement id : request.json().getAsJsonArray("ticket_purchase_id")) {
                JsonObject purchase = store.find("event_ticket_purchases", "ticket_purchase_id", id.getAsString());
                if (purchase == null || !purchases(store, user, ticket).contains(purchase)) {
                    throw Reply.error(403, 403011, "This ticket is not yours.");
                }
                named.add(purchase);
            }
            return Reply.ok(stamp(request, user, event, named));
        });
    }

    /**
     * Marks the purchases used once the touches are recognized as a stamp within the event's stamp
     * window; answers the block found.
     */
    private static JsonObject stamp(Request request, JsonObject user, JsonObject event, List<JsonObject> purchases) {
        for (JsonObject purchase : purchases) {
            if (purchase.get("rest_use_count").getAsInt() <= 0) {
                throw Reply.error(409, 409010, "This ticket has already been used.");
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (now.compareTo(event.get("stamp_start_datetime").getAsString()) < 0) {
            throw Reply.error(400, 400506, "The stamp period has not started yet.");
        }
        if (now.compareTo(event.get("stamp_end_datetime").getAsString()) > 0) {
            throw Reply.error(400, 400507, "The stamp period has ended.");
        }
        BlockImpl found = recognize(request.json().getAsJsonArray("touches"));
        if (found == null) {
            throw Reply.error(400, 400505, "No stamp was recognized.");
        }
        long time = System.currentTimeMillis() / 1000L;
        JsonObject block = new JsonObject();
        for (JsonObject purchase : purchases) {
            JsonObject record = new JsonObject();
            record.addProperty("id", purchase.get("ticket_purchase_id").getAsInt());
            record.add("ticket_purchase_id", purchase.get("ticket_purchase_id"));
            record.add("ticket_id", purchase.get("ticket_id"));
            record.add("hubsynch_id", user.get("hubsynch_id"));
            record.addProperty("kind_code", found.getKindCode());
            record.addProperty("center_x", found.getCenterX());
            record.addProperty("center_y", found.getCenterY());
            record.addProperty("rotation", found.getRotation());
            record.addProperty("pincode", request.intParam("pincode", 0));
            record.addProperty("created_at", time);
            record.addProperty("updated_at", time);
            purchase.addProperty("rest_use_count", purchase.get("rest_use_count").getAsInt() - 1);
            purchase.add("stamp", record);
            block = record.deepCopy();
        }
        block.add("kindCode", block.remove("kind_code"));
        block.add("centerX", block.remove("center_x"));
        block.add("centerY", block.remove("center_y"));
        return block;
    }

    /** The block that the touches (screen pixels) show, or null when they are no stamp. */
    private static synchronized BlockImpl recognize(JsonArray touches) {
        if (recognizer == null) {
            recognizer = new KIFTBlockRecognizer("tetra.json");
        }
        List<Point2D> points = new ArrayList<>();
        double spread = 0;
        for (JsonElement touch : touches) {
            Point2D point = new Point2D(touch.getAsJsonObject().get("x").getAsDouble(), touch.getAsJsonObject().get("y").getAsDouble());
            for (Point2D other : points) {
                spread = Math.max(spread, Math.sqrt(point.calculate_squared_distance(other)));
            }
            points.add(point);
        }
        if (points.size() < 3) {
            return null;
        }
        List<BlockImpl> blocks = recognizer.recognize(points, recognizer.estimatePPI(spread, null));
        return blocks.isEmpty() ? null : blocks.get(0);
    }

    /** The user's purchases of the ticket; answers 403 when there are none. */
    private static List<JsonObject> owned(Store store, JsonObject user, JsonObject ticket) {
        List<JsonObject> purchases = purchases(store, user, ticket);
        if (purchases.isEmpty()) {
            throw Reply.error(403, 403011, "This ticket is not yours.");
        }
        return purchases;
    }

    private static List<JsonObject> purchases(Store store, JsonObject user, JsonObject ticket) {
        List<JsonObject> purchases = new ArrayList<>();
        for (JsonElement item : store.array("event_ticket_purchases")) {
            JsonObject purchase = item.getAsJsonObject();
            if (purchase.get("user_id").equals(user.get("id")) && purchase.get("ticket_id").equals(ticket.get("ticket_id"))) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    /** The event that sells the ticket; answers 404 when there is none. */
    private static JsonObject eventOf(Store store, String ticketId) {
        for (JsonElement item : store.array("ticket_events")) {
            for (JsonElement ticket : item.getAsJsonObject().getAsJsonArray("tickets")) {
                if (ticket.getAsJsonObject().get("ticket_id").getAsString().equals(ticketId)) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw Reply.error(404, 404000, "No such ticket.");
    }

    private static JsonObject ticketOf(JsonObject event, String ticketId) {
        for (JsonElement ticket : event.getAsJsonArray("tickets")) {
            if (ticket.getAsJsonObject().get("ticket_id").getAsString().equals(ticketId)) {
                return ticket.getAsJsonObject();
            }
        }
        throw Reply.error(404, 404000, "No such ticket.");
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject view = new JsonObject();
        for (String field : fields) {
            view.add(field, from.get(field));
        }
        return view;
    }
}
