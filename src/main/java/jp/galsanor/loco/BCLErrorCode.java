/*
 * Ties each error the SDK can report to a numeric code and a readable message that BCLError copies
 * into itself. The codes group by their leading digits: 10xx for the key and server communication,
 * 11xx for Bluetooth and location on the device, 12xx for reading server data, 13xx for storage,
 * 14xx for log settings out of range, and 15xx for the MQTT log connection and its sends.
 */
package jp.galsanor.loco;

/**
 * The errors the SDK reports through BCLManagerEventListener.onError, each with its code and
 * message.
 */
public enum BCLErrorCode {
    /**
     * The fallback code, used for example when starting beacon ranging or monitoring throws a
     * RemoteException.
     */
    BCLERROR_UNKNOWN(1000, "Unknown error."),
    BCLERROR_APIKEYNOTFOUND(1001, "No API key was given."),
    BCLERROR_OFFLINE(1002, "The device is offline."),
    /**
     * Raised when the authorization request gets no answer at all; a reply with an error status
     * becomes the ERROR state instead.
     */
    BCLERROR_COMMUNICATION(1003, "Communication with the server failed."),
    BCLERROR_APISERVER(1004, "The server reported an error."),
    BCLERROR_BLUETHOOTHENABLE(1101, "Bluetooth is turned off."),
    BCLERROR_BLUETHOOTHSUPPORT(1102, "This device has no Bluetooth."),
    /**
     * Reported when the fine location permission is missing as GPS updates start.
     */
    BCLERROR_LOCATIONINFO(1103, "Location permission is not granted."),
    BCLERROR_JSONPARSE(1201, "The server's reply could not be read."),
    BCLERROR_JSONPARSEDATA(1202, "The authorization data is invalid."),
    BCLERROR_JSONPARSECLUSTER(1203, "A cluster is invalid."),
    BCLERROR_JSONPARSEBEACON(1204, "A beacon is invalid."),
    BCLERROR_JSONPARSEREGION(1205, "A region is invalid."),
    BCLERROR_JSONPARSEACTION(1206, "An action is invalid."),
    BCLERROR_DATABASE(1301, "A database operation failed."),
    BCLERROR_SETCLUSTERFAILED(1302, "The clusters could not be stored."),
    BCLERROR_SETBEACONFAILED(1303, "The beacons could not be stored."),
    BCLERROR_SETACTIONFAILED(1304, "The actions could not be stored."),
    BCLERROR_SETREGIONFAILED(1305, "The regions could not be stored."),
    BCLERROR_SETLOCOPARAMFAILED(1306, "The parameters could not be stored."),
    /**
     * BCLConfig holds bounds for these settings, such as BEACONLOGSMIN of 100 and BEACONLOGSMAX of
     * 100000 entries.
     */
    BCLERROR_BEACONLOGSIZE(1401, "The beacon log buffer size is out of range."),
    BCLERROR_BEACONLOGINTERVAL(1402, "The beacon log interval is out of range."),
    BCLERROR_EVENTLOGKEYSIZE(1403, "The event log buffer size is out of range."),
    BCLERROR_EVENTLOGINTERVAL(1404, "The event log interval is out of range."),
    BCLERROR_REGIONLOGSIZE(1405, "The region log buffer size is out of range."),
    BCLERROR_REGIONLOGINTERVAL(1406, "The region log interval is out of range."),
    /**
     * Reported when the MQTT connection fails, either in the connect callback or while building
     * the TLS socket factory from the certificate and key.
     */
    BCLERROR_MQTTCONNECT(1501, "The log server connection failed."),
    BCLERROR_MQTTSENDBEACONLOG(1502, "The beacon logs could not be sent."),
    BCLERROR_MQTTSENDBATTERYLOG(1503, "The battery logs could not be sent."),
    BCLERROR_MQTTSENDDEVICELOG(1504, "The device log could not be sent."),
    BCLERROR_MQTTSENDREGIONLOG(1505, "The region logs could not be sent."),
    BCLERROR_MQTTSENDEVENTLOG(1506, "The event logs could not be sent.");

    /**
     * Public and final, so apps can compare the code a BCLError carries against these values.
     */
    public final int code;
    public final String message;

    BCLErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
