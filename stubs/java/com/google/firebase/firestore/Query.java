// Stand-in for Cloud Firestore's Query (see FirebaseFirestore): ordered by one field, with a limit
// and a start after a document; the server stand-in runs it.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final String orderBy;
    private final Direction direction;
    private final int limit;
    private final String startAfter;

    Query(FirebaseFirestore firestore, String path, String orderBy, Direction direction, int limit, String startAfter) {
        this.firestore = firestore;
        this.path = path;
        this.orderBy = orderBy;
        this.direction = direction;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    /**
     * A second orderBy replaces the first, whereas Firestore adds it as a further ordering.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, field, direction, limit, startAfter);
    }

    /**
     * A limit of zero or less means no limit here, whereas Firestore throws
     * IllegalArgumentException.
     */
    public Query limit(long limit) {
        return new Query(firestore, path, orderBy, direction, (int) limit, startAfter);
    }

    /**
     * Only the id is sent, whereas Firestore starts after the snapshot's values of the ordered
     * fields.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, path, orderBy, direction, limit, snapshot.getId());
    }

    private QuerySnapshot read() throws Exception {
        StringBuilder query = new StringBuilder("path=" + FirebaseFirestore.encode(path));
        if (orderBy != null) {
            query.append("&order_by=").append(FirebaseFirestore.encode(orderBy))
                    .append("&descending=").append(direction == Direction.DESCENDING ? 1 : 0);
        }
        if (limit > 0) {
            query.append("&limit=").append(limit);
        }
        if (startAfter != null) {
            query.append("&start_after=").append(FirebaseFirestore.encode(startAfter));
        }
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (JsonElement element : firestore.fetch("query", query.toString()).getAsJsonArray()) {
            JsonObject document = element.getAsJsonObject();
            documents.add(new QueryDocumentSnapshot(firestore, path + "/" + document.get("id").getAsString(),
                    document.getAsJsonObject("fields")));
        }
        return new QuerySnapshot(documents);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this::read, (previous, current) -> current.withChangesSince(previous), listener);
    }
}
