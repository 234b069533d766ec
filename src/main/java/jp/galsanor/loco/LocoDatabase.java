/*
 * Stores and reads the library's beacon, region, cluster, action and parameter records and its
 * battery, event, beacon and region logs in Realm. It also converts between the managed Realm
 * record classes and the plain BCL model objects. Every static method opens its own Realm from the
 * shared static configuration and closes it before returning, so the constructor must run before
 * any of them. Writes report failure by returning a BCLError that holds the caught exception, and
 * success by returning null. Reads turn failure into an empty list, a null or a default value. Log
 * tables are added to by the save methods, read oldest first, removed by id, or trimmed so only
 * the newest entries remain.
 */
package jp.galsanor.loco;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class LocoDatabase {
	/**
	 * Set by the constructor and read by every static method; until an instance is built it is
	 * null and Realm.getInstance cannot open a database.
	 */
	static RealmConfiguration configuration;
	
	/**
	 * Replaces the shared static configuration, so a second instance redirects every static method
	 * to the new configuration.
	 */
	LocoDatabase(RealmConfiguration c, Context context) {
		configuration = c;
		// loco.realm ファイルが存在する場合は削除する
		final String FILE_NAME = "/loco.realm";
		// getFilesDir() is joined with a name that starts with a slash, giving the path
		// filesDir/loco.realm.
		File realmFile = new File(context.getFilesDir() + FILE_NAME);
		if (realmFile.exists()) {
			// The result of delete() is ignored, so a file that cannot be removed is silently left
			// in place.
			realmFile.delete();
		}
	}

	/**
	 * Keeps only the newest keepCount battery logs, ordered by detectedAt, and deletes the rest
	 * inside one executeTransaction. If the transaction throws, Realm rolls it back, so either all
	 * the deletions are applied or none are.
	 */
	final BCLError trimBatteryLogs(final int keepCount) {
		BCLError error = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		try (Realm realm = Realm.getInstance(configuration)) {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Ascending order puts the oldest entries at the lowest indexes, so the
					// deletions below remove the oldest logs.
					RealmResults<BatteryLog> batteryLogs = realm.where(BatteryLog.class)
							.findAllSorted("detectedAt", Sort.ASCENDING);
					// An empty table or a count at or below keepCount leaves the table unchanged.
					// For example, with 5 logs and keepCount 3, deleteLength is 2 and indexes 1
					// and 0 are removed.
					if (batteryLogs.size() > 0 && batteryLogs.size() > keepCount) {
						int deleteLength = batteryLogs.size() - keepCount;
						StringBuilder sb = new StringBuilder();
						sb.append("Delete ").append(deleteLength).append(" ").append("BatteryLogs");
						// Deleting from the highest doomed index down to 0 means each removal only
						// affects positions at or above the current index. The lower indexes still
						// to be visited keep pointing at the right rows.
						for (int i = deleteLength - 1; i >= 0; i--) {
							batteryLogs.get(i).deleteFromRealm();
						}
					}
				}
			});
		} catch (RealmException|RealmFileException|RealmError e) {
			// The try-with-resources block has already closed the Realm by the time this error is
			// returned.
			error.setDetail(e);
			return error;
		}
		return null;
	}
	
	/**
	 * Works the same way as trimBatteryLogs, but for event logs ordered by createdAt.
	 */
	final BCLError trimEventLogs(final int keepCount) {
		BCLError error = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		try (Realm realm = Realm.getInstance(configuration)) {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<EventLog> eventLogs = realm.where(EventLog.class)
							.findAllSorted("createdAt", Sort.ASCENDING);
					if (eventLogs.size() > 0 && eventLogs.size() > keepCount) {
						int deleteLength = eventLogs.size() - keepCount;
						StringBuilder sb = new StringBuilder();
						sb.append("Delete ").append(deleteLength).append(" ").append("EventLogs");
						// Deletes in reverse so the lower indexes still to be visited are not
						// shifted by earlier removals.
						for (int i = deleteLength - 1; i >= 0; i--) {
							eventLogs.get(i).deleteFromRealm();
						}
					}
				}
			});
		} catch (RealmException|RealmFileException|RealmError e) {
			error.setDetail(e);
			return error;
		}
		return null;
	}
	
	/**
	 * Works the same way as trimBatteryLogs, but for beacon logs ordered by createdAt.
	 */
	final BCLError trimBeaconLogs(final int keepCount) {
		BCLError error = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		try (Realm realm = Realm.getInstance(configuration)) {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<BeaconLog> beaconLogs = realm.where(BeaconLog.class)
							.findAllSorted("createdAt", Sort.ASCENDING);
					if (beaconLogs.size() > 0 && beaconLogs.size() > keepCount) {
						int deleteLength = beaconLogs.size() - keepCount;
						StringBuilder sb = new StringBuilder();
						sb.append("Delete ").append(deleteLength).append(" ").append("beaconLogs");
						// The oldest deleteLength entries are removed from the highest index down
						// to 0.
						for (int i = deleteLength - 1; i >= 0; i--) {
							beaconLogs.get(i).deleteFromRealm();
						}
					}
				}
			});
		} catch (RealmException|RealmFileException|RealmError e) {
			error.setDetail(e);
			return error;
		}
		return null;
	}
	
	/**
	 * Passes the trimming work to RegionLogTrimTransaction. executeTransaction runs it inside one
	 * write transaction and rolls it back if it throws.
	 */
	final BCLError trimRegionLogs(final int keepCount) {
		BCLError error = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		try (Realm realm = Realm.getInstance(configuration)) {
			realm.executeTransaction(new RegionLogTrimTransaction(this, keepCount));
		} catch (RealmException|RealmFileException|RealmError e) {
			error.setDetail(e);
			return error;
		}
		return null;
	}
	
	/**
	 * Empties the tables in a fixed order: clusters, beacons, actions with their params, then any
	 * remaining params, then regions. It returns the first error and does not run the later steps.
	 * When inTransaction is false, each step commits on its own, so a failure keeps the deletions
	 * made by earlier steps.
	 */
	public static BCLError clearAllData(Boolean inTransaction) {
		// Clusters
		BCLError bclError = clearClusters(inTransaction);
		if (bclError != null) {
			return bclError;
		}

		// Beacons
		bclError = clearBeacons(inTransaction);
		if (bclError != null) {
			return bclError;
		}

		// Actions
		bclError = clearActions(inTransaction);
		if (bclError != null) {
			return bclError;
		}

		// Params
		bclError = clearParams(inTransaction);
		if (bclError != null) {
			return bclError;
		}

		// Regions
		bclError = clearRegions(inTransaction);
		if (bclError != null) {
			return bclError;
		}

		return null;
	}
	
	/**
	 * With inTransaction true, the delete runs without beginning or committing, so a write
	 * transaction must already be open on this thread's Realm. With false, it is wrapped in its
	 * own transaction.
	 */
	private static BCLError clearClusters(Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETCLUSTERFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<ClusterRecord> res = realm.where(ClusterRecord.class).findAll();
			if (inTransaction) {
				res.deleteAllFromRealm();
			} else {
				realm.beginTransaction();
				res.deleteAllFromRealm();
				realm.commitTransaction();
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			// Cancelling before the finally block closes the Realm leaves no open write behind. In
			// inTransaction mode this also cancels the transaction that the caller opened.
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			new StringBuilder().append("delClusters:").append(bclError.getMessage());
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Deletes every beacon record, using the same inTransaction rule and rollback as
	 * clearClusters.
	 */
	private static BCLError clearBeacons(Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETBEACONFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<BeaconRecord> res = realm.where(BeaconRecord.class).findAll();
			if (inTransaction) {
				res.deleteAllFromRealm();
			} else {
				realm.beginTransaction();
				res.deleteAllFromRealm();
				realm.commitTransaction();
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}
		
	/**
	 * Deletes each action's params and then the action. When inTransaction is false, each action
	 * gets its own transaction, so a failure keeps the actions already committed.
	 */
	private static BCLError clearActions(Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETACTIONFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<ActionRecord> res = realm.where(ActionRecord.class).findAll();
			for (ActionRecord actionRecord : res) {
				if (inTransaction) {
					// The params list is walked from the last index to 0, so each deletion leaves
					// the indexes still to be visited unchanged.
					for (int j = actionRecord.getParams().size() - 1; j >= 0; j--) {
						actionRecord.getParams().get(j).deleteFromRealm();
					}
					actionRecord.deleteFromRealm();
				} else {
					realm.beginTransaction();
					for (int j = actionRecord.getParams().size() - 1; j >= 0; j--) {
						actionRecord.getParams().get(j).deleteFromRealm();
					}
					actionRecord.deleteFromRealm();
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Deletes every param record left after clearActions has removed the params that belong to
	 * actions.
	 */
	private static BCLError clearParams(Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETACTIONFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<ParamRecord> docSet = realm.where(ParamRecord.class).findAll();
			new StringBuilder().append("delParam:").append(docSet.size());
			if (inTransaction) {
				docSet.deleteAllFromRealm();
			} else {
				realm.beginTransaction();
				docSet.deleteAllFromRealm();
				realm.commitTransaction();
			}
			// Queries the table again after the delete, so docSet reflects the table as it is
			// after the delete.
			docSet = realm.where(ParamRecord.class).findAll();
			new StringBuilder().append("delParam:" ).append(docSet.size());
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Deletes every region record, using the same inTransaction rule and rollback as
	 * clearClusters.
	 */
	private static BCLError clearRegions(Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETREGIONFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<RegionRecord> res = realm.where(RegionRecord.class).findAll();
			if (inTransaction) {
				res.deleteAllFromRealm();
			} else {
				realm.beginTransaction();
				res.deleteAllFromRealm();
				realm.commitTransaction();
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Each managed ClusterRecord, with its beacons, is copied into plain BCL objects before the
	 * finally block closes the Realm. This matters because managed objects cannot be read after
	 * close. A failure returns whatever clusters were copied before it.
	 */
	static ArrayList<BCLCluster> loadClusters() {
		ArrayList<BCLCluster> clusters = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<ClusterRecord> clusterRecords = realm.where(ClusterRecord.class).findAll();
			for (ClusterRecord clusterRecord : clusterRecords) {
				clusters.add(new BCLCluster(clusterRecord.getClusterId(),
											clusterRecord.getParentId(),
											clusterRecord.getName(),
											clusterRecord.getType(),
											toBclBeacons(clusterRecord.getBeacons()),
											clusterRecord.getImage()));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			// A read path opens no transaction itself, so this cancel only matters if one is
			// already open on this thread's Realm instance.
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return clusters;
	}

	/**
	 * Returns every region converted by toBclRegion, in query order. A failure returns the regions
	 * converted so far.
	 */
	static ArrayList<BCLRegion> loadRegions() {
		ArrayList<BCLRegion> regions = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<RegionRecord> regionRecords = realm.where(RegionRecord.class).findAll();
			for (RegionRecord regionRecord : regionRecords) {
				regions.add(toBclRegion(regionRecord));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return regions;
	}

	/**
	 * Same as loadRegions, but keeps only records whose type field is exactly "Geofence".
	 */
	static ArrayList<BCLRegion> loadGeofences() {
		ArrayList<BCLRegion> regions = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<RegionRecord> regionRecords = realm.where(RegionRecord.class).equalTo("type", "Geofence").findAll();
			for (RegionRecord regionRecord : regionRecords) {
				regions.add(toBclRegion(regionRecord));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return regions;
	}

	/**
	 * Converts every action record, with its params, into BCLAction objects while the Realm is
	 * still open.
	 */
	static ArrayList<BCLAction> loadActions() {
		ArrayList<BCLAction> actions = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<ActionRecord> actionRecords = realm.where(ActionRecord.class).findAll();
			for (ActionRecord actionRecord : actionRecords) {
				actions.add(toBclAction(actionRecord));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return actions;
	}

	/**
	 * Converts every beacon record, with its actions, into BCLBeacon objects while the Realm is
	 * still open.
	 */
	static ArrayList<BCLBeacon> loadBeacons() {
		ArrayList<BCLBeacon> beacons = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<BeaconRecord> beaconRecords = realm.where(BeaconRecord.class).findAll();
			for (BeaconRecord beaconRecord : beaconRecords) {
				beacons.add(toBclBeacon(beaconRecord));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return beacons;
	}

	/**
	 * Upserts each region by primary key through copyToRealmOrUpdate, along with its in and out
	 * actions. When inTransaction is false, each region commits separately, so a failure part way
	 * keeps the regions already saved.
	 */
	static BCLError saveRegions(ArrayList<BCLRegion> regions, Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETREGIONFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (BCLRegion bclRegion : regions) {
				RegionRecord regionRecord = new RegionRecord(bclRegion.getRegionId(),
															 bclRegion.getName(),
															 bclRegion.getType(),
															 bclRegion.getUuid(),
															 bclRegion.getMajor(),
															 bclRegion.getMinor(),
															 bclRegion.getLatitude(),
															 bclRegion.getLongitude(),
															 bclRegion.getRadius(),
															 toRealmActions(bclRegion.getInAction()),
															 toRealmActions(bclRegion.getOutAction()));
				if (inTransaction) {
					realm.copyToRealmOrUpdate(regionRecord);
				} else {
					realm.beginTransaction();
					realm.copyToRealmOrUpdate(regionRecord);
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Returns the first region whose uuid and major both match, ignoring minor. It returns null if
	 * none matches or the query fails.
	 */
	static BCLRegion findRegion(String uuid, Integer major) {
		BCLRegion region = null;
		Realm realm = Realm.getInstance(configuration);
		try {
			RegionRecord regionRecord = realm.where(RegionRecord.class)
								 		.equalTo("uuid", uuid)
								 		.equalTo("major", major).findFirst();
			if (regionRecord != null) {
				region = toBclRegion(regionRecord);
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return region;
	}

	/**
	 * Like findRegion, but minor must match as well.
	 */
	static BCLRegion findRegionWithMinor(String uuid, Integer major, Integer minor) {
		BCLRegion region = null;
		Realm realm = Realm.getInstance(configuration);
		try {
			RegionRecord regionRecord = realm.where(RegionRecord.class)
					.equalTo("uuid", uuid)
					.equalTo("major", major)
					.equalTo("minor", minor).findFirst();
			if (regionRecord != null) {
				region = toBclRegion(regionRecord);
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return region;
	}

	/**
	 * Matches on uuid alone, so any one of several regions that share a uuid may be returned.
	 */
	static BCLRegion findRegionByUuid(String uuid) {
		BCLRegion region = null;
		Realm realm = Realm.getInstance(configuration);
		try {
			RegionRecord regionRecord = realm.where(RegionRecord.class)
					.equalTo("uuid", uuid)
					.findFirst();
			if (regionRecord != null) {
				region = toBclRegion(regionRecord);
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return region;
	}

	/**
	 * Inserts the entry as a new RegionLog through copyToRealm instead of upserting it. It returns
	 * true on success and false on any caught failure.
	 */
	static boolean saveRegionLog(RegionLogEntry regionLogEntry) {
		boolean ret = true;
		Realm realm = Realm.getInstance(configuration);
		try {
			RegionLog regionLog = new RegionLog(regionLogEntry.id,
												regionLogEntry.regionId,
												regionLogEntry.state,
												regionLogEntry.timestamp);
			realm.beginTransaction();
			realm.copyToRealm(regionLog);
			realm.commitTransaction();
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
			ret = false;
		} finally {
			realm.close();
		}
		return ret;
	}

	/**
	 * Upserts each beacon log in its own transaction. The first failure stops the loop, and
	 * entries committed before it remain stored.
	 */
	static BCLError saveBeaconLogs(ArrayList<BeaconLogEntry> beaconLogEntries) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (BeaconLogEntry beaconLogEntry : beaconLogEntries) {
				BeaconLog beaconLog = new BeaconLog(beaconLogEntry.id,
													beaconLogEntry.beaconId,
													beaconLogEntry.rssi,
													beaconLogEntry.timestamp);
				realm.beginTransaction();
				realm.copyToRealmOrUpdate(beaconLog);
				realm.commitTransaction();
			}
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Returns beacon logs oldest first by createdAt, copied into plain entries while the Realm is
	 * open.
	 */
	static ArrayList<BeaconLogEntry> loadBeaconLogs() {
		ArrayList<BeaconLogEntry> beaconLogEntries = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<BeaconLog> beaconLogs = realm.where(BeaconLog.class)
					.findAllSorted("createdAt", Sort.ASCENDING);
			for (BeaconLog beaconLog : beaconLogs) {
				beaconLogEntries.add(new BeaconLogEntry(beaconLog.getLogId(),
														beaconLog.getBeaconId(),
														beaconLog.getRssi(),
														beaconLog.getCreatedAt()));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return beaconLogEntries;
	}

	/**
	 * Inserts one event log through copyToRealm, with no update of an existing row.
	 */
	static BCLError saveEventLog(EventLogEntry eventLogEntry) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			EventLog eventLog = new EventLog(eventLogEntry.id,
											 eventLogEntry.label,
											 eventLogEntry.key,
											 eventLogEntry.value,
											 eventLogEntry.timestamp);
			realm.beginTransaction();
			realm.copyToRealm(eventLog);
			realm.commitTransaction();
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Returns event logs oldest first by createdAt. The record's event type, payload and detail
	 * fill the entry's label, key and value positions.
	 */
	static ArrayList<EventLogEntry> loadEventLogs() {
		ArrayList<EventLogEntry> eventLogEntries = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<EventLog> eventLogs = realm.where(EventLog.class)
					.findAllSorted("createdAt", Sort.ASCENDING);
			for (EventLog eventLog : eventLogs) {
				eventLogEntries.add(new EventLogEntry(eventLog.getLogId(),
													  eventLog.getEventType(),
													  eventLog.getPayload(),
													  eventLog.getDetail(),
													  eventLog.getCreatedAt()));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return eventLogEntries;
	}

	/**
	 * Upserts one battery log by primary key in its own transaction.
	 */
	static BCLError saveBatteryLog(BatteryLogEntry batteryLogEntry) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			BatteryLog batteryLog = new BatteryLog(batteryLogEntry.id,
												   batteryLogEntry.batteryLevel,
												   batteryLogEntry.beaconId,
												   batteryLogEntry.timestamp);
			realm.beginTransaction();
			realm.copyToRealmOrUpdate(batteryLog);
			realm.commitTransaction();
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Upserts each cluster together with its beacons, which toRealmBeacons converts. The
	 * inTransaction flag and the partial-save behaviour are the same as in saveRegions.
	 */
	static BCLError saveClusters(ArrayList<BCLCluster> clusters, Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETCLUSTERFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (BCLCluster bclCluster : clusters) {
				ClusterRecord cluster = new ClusterRecord(bclCluster.getClusterId(),
														  bclCluster.getParentId(),
														  bclCluster.getName(),
														  bclCluster.getType(),
														  toRealmBeacons(bclCluster.getBeacons()),
														  bclCluster.getImage());
				if (inTransaction) {
					realm.copyToRealmOrUpdate(cluster);
				} else {
					realm.beginTransaction();
					realm.copyToRealmOrUpdate(cluster);
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			new StringBuilder().append("setClusters:").append(bclError.getMessage());
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Stores the parameter entry as a single LocoParamRecord through copyToRealmOrUpdate, so a
	 * record with the same primary key is replaced. The inTransaction flag works as it does in the
	 * other save methods.
	 */
	static BCLError saveLocoParam(LocoParamEntry locoParamEntry, Boolean inTransaction) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_SETLOCOPARAMFAILED);
		Realm realm = Realm.getInstance(configuration);
		try {
			LocoParamRecord locoParamRecord = new LocoParamRecord(
					locoParamEntry.deviceId,
					locoParamEntry.authToken,
					locoParamEntry.beaconLogInterval,
					locoParamEntry.eventLogInterval,
					locoParamEntry.regionLogInterval,
					locoParamEntry.beaconLogBufferSize,
					locoParamEntry.eventLogBufferSize,
					locoParamEntry.regionLogBufferSize,
					locoParamEntry.beaconLogFlag,
					locoParamEntry.logSendEnabled);
			if (inTransaction) {
				realm.copyToRealmOrUpdate(locoParamRecord);
			} else {
				realm.beginTransaction();
				realm.copyToRealmOrUpdate(locoParamRecord);
				realm.commitTransaction();
			}
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm != null && realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			if (realm != null) {
				realm.close();
			}
		}
		return null;
	}

	/**
	 * Returns battery logs oldest first by detectedAt, the same order that trimBatteryLogs uses.
	 */
	static ArrayList<BatteryLogEntry> loadBatteryLogs() {
		ArrayList<BatteryLogEntry> batteryLogEntries = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<BatteryLog> batteryLogs = realm.where(BatteryLog.class)
					.findAllSorted("detectedAt", Sort.ASCENDING);
			for (BatteryLog batteryLog : batteryLogs) {
				batteryLogEntries.add(new BatteryLogEntry(batteryLog.getLogId(),
														  batteryLog.getLevel(),
														  batteryLog.getVoltage(),
														  batteryLog.getDetectedAt()));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return batteryLogEntries;
	}

	/**
	 * Reads the first LocoParamRecord found. If the table is empty or the read fails, it returns
	 * the no-argument LocoParamEntry instead of null.
	 */
	static LocoParamEntry loadLocoParam() {
		LocoParamEntry locoParamEntry = new LocoParamEntry();
		Realm realm = Realm.getInstance(configuration);
		try {
			LocoParamRecord locoParamRecord = realm.where(LocoParamRecord.class).findFirst();
			if (locoParamRecord != null) {
				locoParamEntry = new LocoParamEntry(locoParamRecord.getLocoId(),
													"",
													"",
													locoParamRecord.getSpeed(),
													locoParamRecord.getAccel(),
													locoParamRecord.getThreshold(),
													locoParamRecord.getInterval(),
													locoParamRecord.getTimeout(),
													locoParamRecord.getRetry(),
													locoParamRecord.getPower(),
													locoParamRecord.getMode(),
													locoParamRecord.getFlags());
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return locoParamEntry;
	}

	/**
	 * Returns region logs oldest first by createdAt, copied into plain entries while the Realm is
	 * open.
	 */
	static ArrayList<RegionLogEntry> loadRegionLogs() {
		ArrayList<RegionLogEntry> regionLogEntries = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			RealmResults<RegionLog> regionLogs = realm.where(RegionLog.class)
					.findAllSorted("createdAt", Sort.ASCENDING);
			for (RegionLog regionLog : regionLogs) {
				regionLogEntries.add(new RegionLogEntry(regionLog.getLogId(),
														regionLog.getRegionId(),
														regionLog.getEvent(),
														regionLog.getCreatedAt()));
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return regionLogEntries;
	}

	/**
	 * Looks up each id by logId and deletes the match in its own transaction. Ids with no match
	 * are skipped, an empty list returns null with no writes, and a failure keeps the deletions
	 * already committed.
	 */
	static BCLError deleteRegionLogs(List<String> logIds) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (int i = 0; i < logIds.size(); i++) {
				RegionLog regionLog = realm.where(RegionLog.class).equalTo("logId", logIds.get(i)).findFirst();
				if (regionLog != null) {
					realm.beginTransaction();
					regionLog.deleteFromRealm();
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Removes beacon logs by logId, with one transaction per id found.
	 */
	static BCLError deleteBeaconLogs(List<String> logIds) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (int i = 0; i < logIds.size(); i++) {
				BeaconLog beaconLog = realm.where(BeaconLog.class).equalTo("logId", logIds.get(i)).findFirst();
				if (beaconLog != null) {
					realm.beginTransaction();
					beaconLog.deleteFromRealm();
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Removes battery logs by logId, with one transaction per id found.
	 */
	static BCLError deleteBatteryLogs(List<String> logIds) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (int i = 0; i < logIds.size(); i++) {
				BatteryLog batteryLog = realm.where(BatteryLog.class)
						.equalTo("logId", logIds.get(i)).findFirst();
				if (batteryLog != null) {
					realm.beginTransaction();
					batteryLog.deleteFromRealm();
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Removes event logs by logId, with one transaction per id found.
	 */
	static BCLError deleteEventLogs(List<String> logIds) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			for (int i = 0; i < logIds.size(); i++) {
				EventLog eventLog = realm.where(EventLog.class).equalTo("logId", logIds.get(i)).findFirst();
				if (eventLog != null) {
					realm.beginTransaction();
					eventLog.deleteFromRealm();
					realm.commitTransaction();
				}
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Converts a managed beacon list entry by entry, keeping its order. An empty list gives an
	 * empty ArrayList.
	 */
	private static ArrayList<BCLBeacon> toBclBeacons(RealmList<BeaconRecord> recordBeacons) {
		ArrayList<BCLBeacon> beaconList = new ArrayList<>();
		for (BeaconRecord beacon : recordBeacons) {
			beaconList.add(toBclBeacon(beacon));
		}
		return beaconList;
	}

	/**
	 * Copies one action and each of its key/value params into a BCLAction, keeping the params in
	 * order.
	 */
	private static BCLAction toBclAction(ActionRecord action) {
		ArrayList<BCLParam> paramList = new ArrayList<>();
		for (ParamRecord param : action.getParams()) {
			paramList.add(new BCLParam(param.getKey(), param.getValue()));
		}
		return new BCLAction(action.getActionId(), action.getName(), action.getUri(), action.getInterval(), paramList);
	}

	/**
	 * Converts one beacon, building its actions through toBclActions.
	 */
	private static BCLBeacon toBclBeacon(BeaconRecord beacon) {
		return new BCLBeacon(beacon.getBeaconId(),
							 beacon.getUuid(),
							 beacon.getMajor(),
							 beacon.getMinor(),
							 toBclActions(beacon.getActions()),
							 beacon.getName(),
							 beacon.getLocalName(),
							 beacon.getBeaconModel(),
							 beacon.getBeaconManufacturer(),
							 beacon.getModuleId(),
							 beacon.getTxPower(),
							 beacon.getBeaconX(),
							 beacon.getBeaconY(),
							 0,
							 beacon.getBeaconH());
	}

	/**
	 * Converts one region, building its in and out action lists separately from the record's two
	 * action lists.
	 */
	private static BCLRegion toBclRegion(RegionRecord regionRecord) {
		return new BCLRegion(regionRecord.getRegionId(),
							 regionRecord.getType(),
							 regionRecord.getName(),
							 regionRecord.getUuid(),
							 regionRecord.getMajor(),
							 regionRecord.getMinor(),
							 regionRecord.getLatitude(),
							 regionRecord.getLongitude(),
							 regionRecord.getRadius(),
							 toBclActions(regionRecord.getInActions()),
							 toBclActions(regionRecord.getOutActions()));
	}

	/**
	 * Does the same conversion as toBclAction for every action in the list.
	 */
	private static ArrayList<BCLAction> toBclActions(RealmList<ActionRecord> recordActions) {
		ArrayList<BCLAction> actionList = new ArrayList<>();
		for (ActionRecord action : recordActions) {
			ArrayList<BCLParam> paramList = new ArrayList<>();
			for (ParamRecord param : action.getParams()) {
				paramList.add(new BCLParam(param.getKey(), param.getValue()));
			}
			actionList.add(new BCLAction(action.getActionId(), action.getName(), action.getUri(), action.getInterval(), paramList));
		}
		return actionList;
	}

	/**
	 * Builds BeaconRecord objects that Realm does not yet manage, and their nested actions, for
	 * saveClusters to copy in.
	 */
	private static RealmList<BeaconRecord> toRealmBeacons(ArrayList<BCLBeacon> bclBeacons) {
		RealmList<BeaconRecord> beaconList = new RealmList<>();
		for (BCLBeacon beacon : bclBeacons) {
			beaconList.add(new BeaconRecord(beacon.getBeaconId(),
											beacon.getUuid(),
											beacon.getMajor(),
											beacon.getMinor(),
											toRealmActions(beacon.getActions()),
											beacon.getName(),
											beacon.getLocalName(),
											beacon.getBeaconModel(),
											beacon.getBeaconManufacturer(),
											beacon.getModuleId(),
											beacon.getTxPower(),
											beacon.getBeaconX(),
											beacon.getBeaconY(),
											beacon.getBeaconH()));
		}
		return beaconList;
	}

	/**
	 * Builds ActionRecord objects that Realm does not yet manage. ActionRecord's constructor takes
	 * the param list before the interval, the reverse of BCLAction's order.
	 */
	private static RealmList<ActionRecord> toRealmActions(ArrayList<BCLAction> bclActions) {
		RealmList<ActionRecord> actionList = new RealmList<>();
		for (BCLAction action : bclActions) {
			RealmList<ParamRecord> paramList = new RealmList<>();
			for (BCLParam param : action.getParams()) {
				paramList.add(new ParamRecord(param.getKey(), param.getValue()));
			}
			actionList.add(new ActionRecord(action.getActionId(), action.getName(), action.getUri(), paramList, action.getInterval()));
		}
		return actionList;
	}

	static ArrayList<String> loadBeaconUuids() {
		ArrayList<String> uuids = new ArrayList<>();
		Realm realm = Realm.getInstance(configuration);
		try {
			// distinct("uuid") yields one record per uuid value, so the returned list holds each
			// stored uuid once.
			RealmResults<BeaconRecord> uuidRecords = realm.where(BeaconRecord.class).distinct("uuid");
			for (BeaconRecord uuidRecord : uuidRecords) {
				uuids.add(uuidRecord.getUuid());
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return uuids;
	}

	/**
	 * Returns the first beacon matching all three of uuid, major and minor, or null.
	 */
	static BCLBeacon findBeacon(String uuid, int major, int minor) {
		BCLBeacon beacon = null;
		Realm realm = Realm.getInstance(configuration);
		try {
			BeaconRecord beaconRecord = realm.where(BeaconRecord.class)
					.equalTo("uuid", uuid)
					.equalTo("major", major)
					.equalTo("minor", minor).findFirst();
			if (beaconRecord != null) {
				beacon = toBclBeacon(beaconRecord);
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return beacon;
	}

	/**
	 * Returns null when no beacon has this id or the read fails, and otherwise the stored
	 * last-seen value.
	 */
	static Long findBeaconTimestamp(String beaconId) {
		Long timestamp = null;
		Realm realm = Realm.getInstance(configuration);
		try {
			BeaconRecord beaconRecord = realm.where(BeaconRecord.class).equalTo("beaconId", beaconId).findFirst();
			if (beaconRecord != null) {
				timestamp = beaconRecord.getLastSeen();
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return timestamp;
	}

	/**
	 * Unlike findBeaconTimestamp, this returns 0 instead of null when the action is missing, has
	 * no timestamp, or the read fails.
	 */
	static Long findActionTimestamp(String actionId) {
		Long timestamp = 0L;
		Realm realm = Realm.getInstance(configuration);
		try {
			ActionRecord actionRecord = realm.where(ActionRecord.class).equalTo("actionId", actionId)
					.findFirst();
			if (actionRecord != null && actionRecord.getTimestamp() != null) {
				timestamp = actionRecord.getTimestamp();
			}
		} catch (RealmException|RealmFileException|RealmError e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			e.printStackTrace();
		} finally {
			realm.close();
		}
		return timestamp;
	}

	static BCLError updateActionTimestamp(String actionId) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			ActionRecord actionRecord = realm.where(ActionRecord.class).equalTo("actionId", actionId).findFirst();
			// The transaction begins only after the lookup, because setters on a managed object
			// need an open write transaction.
			realm.beginTransaction();
			// Stores whole seconds since the epoch. For example, 12345678 ms becomes 12345.
			actionRecord.setTimestamp(System.currentTimeMillis() / 1000L);
			realm.copyToRealmOrUpdate(actionRecord);
			realm.commitTransaction();
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}

	/**
	 * Records the latest signal strength and the current time in seconds on the beacon with this
	 * id, in one transaction.
	 */
	static BCLError updateBeaconLastSeen(int trssi, String beaconId) {
		BCLError bclError = new BCLError(BCLErrorCode.BCLERROR_DATABASE);
		Realm realm = Realm.getInstance(configuration);
		try {
			BeaconRecord beaconRecord = realm.where(BeaconRecord.class).equalTo("beaconId", beaconId).findFirst();
			realm.beginTransaction();
			// The int value is widened to long for the record's field, so its value is unchanged.
			beaconRecord.setRssi((long)trssi);
			beaconRecord.setLastSeen(System.currentTimeMillis() / 1000L);
			realm.copyToRealmOrUpdate(beaconRecord);
			realm.commitTransaction();
		} catch (RealmException|RealmFileException|RealmError|IllegalArgumentException e) {
			if (realm.isInTransaction()) {
				realm.cancelTransaction();
			}
			bclError.setDetail(e);
			e.printStackTrace();
			return bclError;
		} finally {
			realm.close();
		}
		return null;
	}
}
