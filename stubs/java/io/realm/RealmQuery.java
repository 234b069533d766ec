// Stand-in for Realm's RealmQuery (see Realm.java): equality conditions on fields, read by name.
package io.realm;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> type;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.put(field, value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        conditions.put(field, value);
        return this;
    }

    /**
     * The results are a copy taken now, whereas Realm's RealmResults update live with the store.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : realm.store.table(type)) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                match &= Objects.equals(Realm.value(object, condition.getKey()), condition.getValue());
            }
            if (match) {
                results.add(type.cast(object));
            }
        }
        return results;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(final String field, Sort ascending) {
        RealmResults<E> results = findAll();
        Collections.sort(results, (a, b) -> ((Comparable) Realm.value(a, field)).compareTo(Realm.value(b, field)));
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /** The first object found for each value of the field. */
    public RealmResults<E> distinct(String field) {
        RealmResults<E> results = new RealmResults<>();
        Set<Object> seen = new HashSet<>();
        for (E object : findAll()) {
            if (seen.add(Realm.value(object, field))) {
                results.add(object);
            }
        }
        return results;
    }
}
