/*
 * Part of the stand-in for the app's REST server: the photo gallery. The seed's "photos" (id,
 * title, thumbnail_url, image_url) are served in pages by limit and offset, with the total in meta.
 */
package stubserver;

class PhotoHandlers {

    static void register(StubServer server) {
        server.route("GET", "photos", request -> Reply.page(server.store.array("photos"), request));
    }
}
