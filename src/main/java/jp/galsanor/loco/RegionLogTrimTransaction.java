/*
 * Removes the oldest region logs so that only the newest keepCount remain, as the Realm
 * transaction that trimRegionLogs runs.
 */
package jp.galsanor.loco;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

final class RegionLogTrimTransaction implements Realm.Transaction {

	final int keepCount;
	final LocoDatabase database;

	RegionLogTrimTransaction(LocoDatabase database, int keepCount) {
		this.database = database;
		this.keepCount = keepCount;
	}

	@Override
	public void execute(Realm realm) {
		RealmResults<RegionLog> regionLogs = realm.where(RegionLog.class).findAllSorted("createdAt", Sort.ASCENDING);
		if (regionLogs.size() > 0) {
			if (regionLogs.size() > keepCount) {
				int deleteLength = regionLogs.size() - keepCount;
				StringBuilder sb = new StringBuilder();
				sb.append("Delete ").append(deleteLength).append(" ").append("RegionLogs");
				// Deletes from the highest doomed index down to 0. For example, 4 logs with
				// keepCount 1 removes indexes 2, 1 and 0.
				for (int i = deleteLength - 1; i >= 0; i--) {
					regionLogs.get(i).deleteFromRealm();
				}
			}
		}
	}
}
