// Stand-in for Realm's RealmList (see Realm.java): a record's list of linked records.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
