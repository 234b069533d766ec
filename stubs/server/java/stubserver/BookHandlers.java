/*
 * Part of the stand-in for the app's REST server: the books ("books" of the seed, each with its
 * pattern (0 books, 1 Happy Swing), its paid flag, its reading direction and its pages). A paid
 * book's pages need a session (401010) of the paid plan (404002).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class BookHandlers {

    static void register(StubServer server) {
        Store store = server.store;

        // A shelf: "pattern" (default 0), "is_paid" 1 for the paid books only, limit/offset.
        server.route("GET", "books", request -> {
            int pattern = request.intParam("pattern", 0);
            boolean paidOnly = request.intParam("is_paid", 0) == 1;
            JsonObject user = request.user();
            JsonArray books = new JsonArray();
            for (JsonElement element : store.array("books")) {
                JsonObject book = element.getAsJsonObject();
                if (book.get("pattern").getAsInt() == pattern && (!paidOnly || isPaid(book))) {
                    JsonObject view = new JsonObject();
                    for (String field : new String[]{"id", "title", "cover_image", "is_paid", "pattern"}) {
                        view.add(field, book.get(field));
                    }
                    view.addProperty("current_user_permission", mayRead(user, book) ? 1 : 0);
                    books.add(view);
                }
            }
            return Reply.page(books, request);
        });

        server.route("GET", "books/{id}", request -> {
            JsonObject book = store.find("books", "id", request.param("id"));
            if (book == null) {
                throw Reply.error(404, 404000, "No such book.");
            }
            if (isPaid(book) && !mayRead(request.requireUser(), book)) {
                throw Reply.error(404, 404002, "This book is for paid members.");
            }
            return Reply.ok(book);
        });
    }

    private static boolean isPaid(JsonObject book) {
        return book.get("is_paid").getAsInt() == 1;
    }

    /** The paid plan is the user's plan "premium", as for the paid streams. */
    private static boolean mayRead(JsonObject user, JsonObject book) {
        return !isPaid(book) || (user != null && user.has("plan") && "premium".equals(user.get("plan").getAsString()));
    }
}
