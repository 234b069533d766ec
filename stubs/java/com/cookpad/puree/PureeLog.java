// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

/**
 * A log record. Puree sends it serialized with Gson, field by field.
 */
public interface PureeLog {
}
