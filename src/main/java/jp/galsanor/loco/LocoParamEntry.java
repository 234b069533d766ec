/*
 * Holds the device's parameters in memory, built either field by field or from an authorization
 * payload merged over the parameters held before. The merging constructor tests each key with
 * isNull, so a key that is missing or JSON null keeps the earlier value and a present key replaces
 * it. The certificate and key are the exceptions: they are read straight from the payload and are
 * never taken from the earlier parameters.
 */
package jp.galsanor.loco;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's parameters: its id and auth token, the MQTT certificate and key, and the log
 * settings the server sets (intervals in seconds, buffer sizes, beacon log merging, log sending).
 * A log setting left null keeps the SDK's default.
 */
final class LocoParamEntry {
    String deviceId;
    String mqttCert;
    String mqttKey;
    String authToken;
    Integer beaconLogInterval;
    Integer eventLogInterval;
    Integer regionLogInterval;
    Integer beaconLogBufferSize;
    Integer eventLogBufferSize;
    Integer regionLogBufferSize;
    Boolean beaconLogFlag;
    /**
     * Primitive, so unlike the other settings it cannot be null: with no payload value and no
     * previous entry it is false.
     */
    boolean logSendEnabled;

    LocoParamEntry() {
    }

    LocoParamEntry(String deviceId, String mqttCert, String mqttKey, String authToken, Integer beaconLogInterval,
                   Integer eventLogInterval, Integer regionLogInterval, Integer beaconLogBufferSize,
                   Integer eventLogBufferSize, Integer regionLogBufferSize, Boolean beaconLogFlag, boolean logSendEnabled) {
        this.deviceId = deviceId;
        this.mqttCert = mqttCert;
        this.mqttKey = mqttKey;
        this.authToken = authToken;
        this.beaconLogInterval = beaconLogInterval;
        this.eventLogInterval = eventLogInterval;
        this.regionLogInterval = regionLogInterval;
        this.beaconLogBufferSize = beaconLogBufferSize;
        this.eventLogBufferSize = eventLogBufferSize;
        this.regionLogBufferSize = regionLogBufferSize;
        this.beaconLogFlag = beaconLogFlag;
        this.logSendEnabled = logSendEnabled;
    }

    /** The authorization payload's values, each absent one taken from the previous parameters. */
    LocoParamEntry(JSONObject payload, LocoParamEntry previous) throws JSONException {
        // With no previous parameters, a new empty entry is read instead; all its fields are null
        // and logSendEnabled is false, so absent keys then give null or false.
        LocoParamEntry p = previous != null ? previous : new LocoParamEntry();
        // getString throws JSONException when the key is missing, so a payload without the
        // certificate or the key fails the whole construction.
        mqttCert = payload.getString("mqttCert");
        mqttKey = payload.getString("mqttKey");
        // isNull is true both for an absent key and for an explicit JSON null; with a previous
        // deviceId "d1", a payload without deviceId gives "d1", while a payload deviceId "d2"
        // gives "d2".
        deviceId = payload.isNull("deviceId") ? p.deviceId : payload.getString("deviceId");
        authToken = payload.isNull("authToken") ? p.authToken : payload.getString("authToken");
        // A present number replaces the earlier interval: previous 60 with payload 30 gives 30,
        // and with the key absent gives 60; a value getInt cannot read as an int throws
        // JSONException.
        beaconLogInterval = payload.isNull("beaconLogInterval") ? p.beaconLogInterval : Integer.valueOf(payload.getInt("beaconLogInterval"));
        eventLogInterval = payload.isNull("eventLogInterval") ? p.eventLogInterval : Integer.valueOf(payload.getInt("eventLogInterval"));
        regionLogInterval = payload.isNull("regionLogInterval") ? p.regionLogInterval : Integer.valueOf(payload.getInt("regionLogInterval"));
        beaconLogBufferSize = payload.isNull("beaconLogBufferSize") ? p.beaconLogBufferSize : Integer.valueOf(payload.getInt("beaconLogBufferSize"));
        eventLogBufferSize = payload.isNull("eventLogBufferSize") ? p.eventLogBufferSize : Integer.valueOf(payload.getInt("eventLogBufferSize"));
        regionLogBufferSize = payload.isNull("regionLogBufferSize") ? p.regionLogBufferSize : Integer.valueOf(payload.getInt("regionLogBufferSize"));
        beaconLogFlag = payload.isNull("beaconLogFlag") ? p.beaconLogFlag : Boolean.valueOf(payload.getBoolean("beaconLogFlag"));
        // Falls back to the previous entry's primitive flag, which is false when no previous entry
        // was given.
        logSendEnabled = payload.isNull("logSendEnabled") ? p.logSendEnabled : payload.getBoolean("logSendEnabled");
    }
}
