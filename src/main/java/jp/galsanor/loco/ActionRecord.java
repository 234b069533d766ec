/*
 * Realm object kept in the local database and looked up by actionId; apart from the firing time,
 * its fields are set only through the constructor.
 */
package jp.galsanor.loco;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Stored action, with the time in seconds it last fired (null: never). */
class ActionRecord extends RealmObject {
    /**
     * Realm's primary key, so two records cannot share an actionId.
     */
    @PrimaryKey
    private String actionId;
    private String name;
    private String uri;
    private RealmList<ParamRecord> params;
    private long interval;
    private Long timestamp;

    ActionRecord(String actionId, String name, String uri, RealmList<ParamRecord> params, long interval) {
        this.actionId = actionId;
        this.name = name;
        this.uri = uri;
        this.params = params;
        this.interval = interval;
    }

    String getActionId() { return actionId; }

    String getName() { return name; }

    String getUri() { return uri; }

    RealmList<ParamRecord> getParams() { return params; }

    long getInterval() { return interval; }

    Long getTimestamp() { return timestamp; }

    /**
     * Takes a primitive, so once set, the time cannot be put back to null through this class.
     */
    void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
