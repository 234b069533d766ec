// Stand-in for Realm's RealmObject (see Realm.java): the base of stored records.
package io.realm;

public abstract class RealmObject {

    /** The store holding this object; null while it is not stored. */
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.table(getClass()).remove(this);
        store = null;
    }
}
