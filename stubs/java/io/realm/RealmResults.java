// Stand-in for Realm's RealmResults (see Realm.java): the objects a query found, in its order.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    public void deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
    }
}
