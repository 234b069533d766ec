// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

/**
 * How an output reports the outcome of sending one batch.
 */
public interface AsyncResult {
    void success();

    void fail();
}
