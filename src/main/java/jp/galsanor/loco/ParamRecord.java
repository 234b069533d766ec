/*
 * Realm row for one key and value pair of an action's parameters; it has no primary key, so
 * several rows may share a key.
 */
package jp.galsanor.loco;

import io.realm.RealmObject;

/** Stored parameter of an action. */
class ParamRecord extends RealmObject {
    private String key;
    private String value;

    ParamRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    String getKey() { return key; }

    String getValue() { return value; }
}
