// Stand-in for Cloud Firestore's QueryDocumentSnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, JsonObject fields) {
        super(firestore, path, fields);
    }
}
