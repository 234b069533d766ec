/*
 * Stand-in for the app's REST server (both the fan streaming and the hi streaming API), for tests
 * and local runs: a small HTTP server on 127.0.0.1 that answers from an in-memory store loaded from
 * a JSON seed file. Each area registers its handlers in its own *Handlers class. The seed's image
 * paths ("/media/...") go out as this server's URLs, answered with small plain images.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    /** Answers one request; throw a Reply to answer with an error. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    static final Gson GSON = new Gson();
    /** The API prefixes the app's two REST adapters put before each path. */
    private static final Pattern PREFIX = Pattern.compile("^/(fanstreaming|histreaming)/");

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    public StubServer(int port, JsonObject seed) throws IOException {
        store = new Store(seed);
        StatusHandlers.register(this);
        ContentHandlers.register(this);
        BeaconHandlers.register(this);
        AccountHandlers.register(this);
        ArHandlers.register(this);
        LiveStreamingHandlers.register(this);
        NewsHandlers.register(this);
        BookHandlers.register(this);
        PhotoHandlers.register(this);
        LiveHandlers.register(this);
        BioHandlers.register(this);
        DiscoHandlers.register(this);
        PlanHandlers.register(this);
        TicketHandlers.register(this);
        MovieHandlers.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server on the given port (0: a free one) with the seed file's data. */
    public static StubServer start(int port, Path seedFile) throws IOException {
        StubServer stubServer = new StubServer(port, readSeed(seedFile));
        stubServer.server.start();
        return stubServer;
    }

    public static JsonObject readSeed(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app (APIConfig's glay.api.url). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers a handler for a method and a path such as "products/{id}" (without the API prefix). */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = PREFIX.matcher(exchange.getRequestURI().getPath()).replaceFirst("");
            if (path.startsWith("/media/")) {
                sendImage(exchange, path);
                return;
            }
            reply = Reply.error(404, 404000, "Not found: " + path);
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Request request = new Request(this, exchange, readBody(exchange.getRequestBody()));
                    for (int i = 0; i < route.names.size(); i++) {
                        request.pathParams.put(route.names.get(i), m.group(i + 1));
                    }
                    synchronized (store) {
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (Reply error) {
            reply = error;
        } catch (Exception e) {
            reply = Reply.error(500, 500000, String.valueOf(e));
        }
        // The seed names its images "/media/...": hand them out as this server's URLs.
        byte[] body = GSON.toJson(reply.body).replace("\"/media/", "\"" + getBaseUrl() + "media/")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // HLS playlists and segments (MovieHandlers) go out as their own bytes and type.
        if (reply.body.has("media_type")) {
            body = java.util.Base64.getDecoder().decode(reply.body.get("media").getAsString());
            exchange.getResponseHeaders().set("Content-Type", reply.body.get("media_type").getAsString());
        }
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers an image URL of the seed with a small plain image, one colour per path. */
    private static void sendImage(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the server alone: StubServer <port> <seed.json>. */
    public static void main(String[] args) throws IOException {
        StubServer stubServer = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("stub server at " + stubServer.getBaseUrl());
    }

    static JsonElement toJson(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
