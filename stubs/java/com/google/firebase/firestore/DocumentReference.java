// Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    private DocumentSnapshot read() throws Exception {
        JsonElement data = firestore.fetch("document", "path=" + FirebaseFirestore.encode(path));
        return new DocumentSnapshot(firestore, path, data != null && data.isJsonObject() ? data.getAsJsonObject() : null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.call(firestore.executor, this::read);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        // Failed reads are retried silently and never reach the listener, whereas Firestore
        // reports errors to it.
        return firestore.listen(this::read,
                (previous, current) -> previous != null && previous.sameData(current) ? null : current, listener);
    }
}
