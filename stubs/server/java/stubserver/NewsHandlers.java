/*
 * Part of the stand-in for the app's REST server: the news (seed "news", newest first, paged by
 * limit/offset with the total in meta, and one item by id) and the link groups (seed
 * "link_groups", each with a title and its links).
 */
package stubserver;

class NewsHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("GET", "news", request -> Reply.page(store.array("news"), request));

        server.route("GET", "news/{id}", request -> {
            Object news = store.find("news", "id", request.param("id"));
            if (news == null) {
                throw Reply.error(404, 404000, "No such news.");
            }
            return Reply.ok(news);
        });

        server.route("GET", "links", request -> Reply.ok(store.array("link_groups")));
    }
}
