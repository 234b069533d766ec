// Stand-in for Realm (io.realm), whose native library and bytecode plugin do not run on a JVM.
// Written from the calls the loco SDK makes (pre-4.0 API); only those members exist. Each named
// configuration is one in-memory store of RealmObjects per class; nothing is written to disk.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A handle on a store. Handles of one configuration share its objects and its write transaction:
 * a transaction begun on one handle is seen, committed or cancelled through any other. Cancelling
 * puts back the objects the store held when the transaction began.
 */
public class Realm implements Closeable {

    /** Work done inside executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** The objects of one configuration, per class, and the snapshot of an open transaction. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        Map<Class<?>, List<RealmObject>> snapshot;

        List<RealmObject> table(Class<?> type) {
            List<RealmObject> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(type, table);
            }
            return table;
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            STORES.put(configuration.name, store);
        }
        return new Realm(store);
    }

    @Override
    public void close() {
    }

    public boolean isInTransaction() {
        return store.snapshot != null;
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.snapshot = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
            store.snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        store.snapshot = null;
    }

    public void cancelTransaction() {
        store.tables.clear();
        store.tables.putAll(store.snapshot);
        store.snapshot = null;
    }

    /** Runs the work in a transaction: committed when it returns, cancelled when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /** Stores the object and the objects it links to; a primary key already stored is added again. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return put(object, false);
    }

    /** Stores the object and the objects it links to; one whose primary key is stored updates that one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E put(E object, boolean update) {
        if (object.store == store) {
            return object;
        }
        try {
            List<Field> fields = fields(object.getClass());
            for (Field field : fields) {
                Object value = field.get(object);
                if (value instanceof RealmObject) {
                    field.set(object, put((RealmObject) value, update));
                } else if (value instanceof RealmList) {
                    RealmList<RealmObject> list = (RealmList<RealmObject>) value;
                    for (int i = 0; i < list.size(); i++) {
                        list.set(i, put(list.get(i), update));
                    }
                }
            }
            List<RealmObject> table = store.table(object.getClass());
            for (Field field : fields) {
                if (update && field.isAnnotationPresent(PrimaryKey.class)) {
                    for (RealmObject stored : table) {
                        if (Objects.equals(field.get(stored), field.get(object))) {
                            for (Field copied : fields) {
                                copied.set(stored, copied.get(object));
                            }
                            return (E) stored;
                        }
                    }
                }
            }
            object.store = store;
            table.add(object);
            return object;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stored fields of a record class, readable and writable. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Object value(RealmObject object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }
}
