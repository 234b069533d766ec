/*
 * Part of the stand-in for the app's REST server: an answer in the API's envelope
 * ({code, success, data, meta} or {code, success, errors{code, message}}).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Reply extends RuntimeException {

    public final int status;
    public final JsonObject body = new JsonObject();

    private Reply(int status) {
        super(null, null, false, false);
        this.status = status;
        body.addProperty("code", status);
        body.addProperty("success", status < 300 ? 1 : 0);
    }

    public static Reply ok(Object data) {
        Reply reply = new Reply(200);
        reply.body.add("data", StubServer.toJson(data));
        return reply;
    }

    /** One page of the items, by the request's limit and offset, with the total in meta. */
    public static Reply page(JsonArray items, Request request) {
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = request.intParam("limit", items.size());
        Reply reply = ok(slice(items, offset, limit));
        JsonObject meta = new JsonObject();
        meta.addProperty("total", items.size());
        meta.addProperty("limit", limit);
        meta.addProperty("offset", offset);
        reply.body.add("meta", meta);
        return reply;
    }

    /** The items from the offset on (below 0 counts as 0), at most limit of them. */
    static JsonArray slice(JsonArray items, int offset, int limit) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && i < Math.max(0, offset) + limit; i++) {
            slice.add(items.get(i));
        }
        return slice;
    }

    public static Reply error(int status, int code, String message) {
        Reply reply = new Reply(status);
        JsonObject errors = new JsonObject();
        errors.addProperty("code", code);
        errors.addProperty("message", message);
        reply.body.add("errors", errors);
        return reply;
    }
}
