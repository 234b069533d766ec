// Stand-in for Cloud Firestore's QuerySnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    /**
     * This snapshot with its changes since the previous one (null: the first snapshot) as
     * Firestore orders them: removals, then additions, then modifications; null when nothing changed.
     */
    QuerySnapshot withChangesSince(QuerySnapshot previous) {
        List<QueryDocumentSnapshot> running = new ArrayList<>(previous == null ? new ArrayList<>() : previous.documents);
        for (QueryDocumentSnapshot old : new ArrayList<>(running)) {
            if (indexOf(documents, old) < 0) {
                int index = indexOf(running, old);
                running.remove(index);
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old, index, -1));
            }
        }
        for (int i = 0; i < documents.size(); i++) {
            if (indexOf(running, documents.get(i)) < 0) {
                int index = Math.min(i, running.size());
                running.add(index, documents.get(i));
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, documents.get(i), -1, index));
            }
        }
        for (QueryDocumentSnapshot document : documents) {
            int index = indexOf(running, document);
            if (!running.get(index).sameData(document)) {
                // A modified document gets its place in the running list as both old and new
                // index, whereas Firestore gives its positions before and after it moves.
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document, index, index));
            }
        }
        return previous != null && changes.isEmpty() ? null : this;
    }

    private static int indexOf(List<QueryDocumentSnapshot> list, DocumentSnapshot document) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(document.getId())) {
                return i;
            }
        }
        return -1;
    }
}
