// Stand-in for Cloud Firestore's DocumentSnapshot (see FirebaseFirestore). Fields map to a class by
// their names; a reference field is sent by the server as {"$ref": "<document path>"}.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {

    private static final Gson GSON = new Gson();
    private final FirebaseFirestore firestore;
    private final String path;
    private final JsonObject fields;

    DocumentSnapshot(FirebaseFirestore firestore, String path, JsonObject fields) {
        this.firestore = firestore;
        this.path = path;
        this.fields = fields;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return fields != null;
    }

    /** The document as an object of the class, or null when it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return fields == null ? null : GSON.fromJson(fields, valueType);
    }

    public <T> T get(String field, Class<T> valueType) {
        JsonElement value = fields == null ? null : fields.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject() && value.getAsJsonObject().has("$ref")) {
            return valueType.cast(new DocumentReference(firestore, value.getAsJsonObject().get("$ref").getAsString()));
        }
        return GSON.fromJson(value, valueType);
    }

    public DocumentReference getDocumentReference(String field) {
        return get(field, DocumentReference.class);
    }

    boolean sameData(DocumentSnapshot other) {
        return fields == null ? other.fields == null : fields.equals(other.fields);
    }
}
