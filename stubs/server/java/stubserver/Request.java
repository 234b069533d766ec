/*
 * Part of the stand-in for the app's REST server: one request as a handler sees it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Request {

    public final String method;
    public final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;
    private final StubServer server;
    private JsonObject json;

    Request(StubServer server, HttpExchange exchange, String body) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/json") && !body.isEmpty()) {
            json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parse(body);
        }
        parse(exchange.getRequestURI().getRawQuery());
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query, form or JSON body parameter, or a path parameter; null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (params.containsKey(name)) {
            return params.get(name);
        }
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement value = json.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return null;
    }

    public int intParam(String name, int defaultValue) {
        String value = param(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** The JSON body, or null when the request sent a form or nothing. */
    public JsonObject json() {
        return json;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The session the app sends in either API's session header. */
    public String sessionId() {
        String id = header("X-Fanstreaming-Session-Id");
        return id != null ? id : header("X-Histreaming-Session-Id");
    }

    /** The signed-in user, or null. */
    public JsonObject user() {
        return server.store.userForSession(sessionId());
    }

    /** The signed-in user; answers 401 with code 401010 when the session is missing or unknown. */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw Reply.error(401, 401010, "Your session has expired. Please log in again.");
        }
        return user;
    }
}
