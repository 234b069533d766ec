/*
 * Part of the stand-in for the app's REST server: the app status (maintenance message, latest
 * version, update message and forced flag), answered from the seed's "status" object.
 */
package stubserver;

class StatusHandlers {

    static void register(StubServer server) {
        server.route("GET", "status", request -> Reply.ok(server.store.object("status")));
    }
}
