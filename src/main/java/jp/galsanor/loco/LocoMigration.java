package jp.galsanor.loco;

import io.realm.RealmMigration;

/**
 * The migration of the SDK's database to schema version 3. The database is held in memory and
 * starts empty at version 3 in every process, so no older schema is ever met.
 */
class LocoMigration implements RealmMigration {
}
