// Stand-in for Realm's RealmMigration (see Realm.java). The in-memory store always starts empty at
// the configured schema version, so there is never an older schema to migrate and no call to make.
package io.realm;

public interface RealmMigration {
}
