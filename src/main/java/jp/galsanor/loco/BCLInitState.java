package jp.galsanor.loco;

/**
 * Where the SDK is in its start: UNINITIALIZE until initWithApiKey, INITIALIZING while the key is
 * authorized, INITIALIZED once the master data is stored and MQTT is connected, SCANNING while
 * beacons are scanned. NETWORKERROR: initWithApiKey found no network. ERROR: the key was missing
 * or refused. NOTMODIFIED: the authorization found the stored master data still current.
 */
public enum BCLInitState {
    UNINITIALIZE,
    INITIALIZING,
    INITIALIZED,
    SCANNING,
    NETWORKERROR,
    ERROR,
    NOTMODIFIED
}
