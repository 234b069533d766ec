// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Entry point: initialize once with the outputs, then send logs from anywhere.
 */
public final class Puree {
    private static final Gson GSON = new Gson();
    private static PureeConfiguration configuration;

    private Puree() {
    }

    public static synchronized boolean isInitialized() {
        return configuration != null;
    }

    /** Starts the outputs; a second call is ignored. */
    public static synchronized void initialize(PureeConfiguration conf) {
        if (configuration != null) {
            return;
        }
        configuration = conf;
        for (List<PureeBufferedOutput> outputs : conf.outputs.values()) {
            for (PureeBufferedOutput output : outputs) {
                output.start();
            }
        }
    }

    /** Serializes the log and hands it to its outputs. */
    public static synchronized void send(PureeLog log) {
        String json = GSON.toJson(log);
        for (Map.Entry<Class<?>, List<PureeBufferedOutput>> entry : configuration.outputs.entrySet()) {
            if (entry.getKey().isInstance(log)) {
                for (PureeBufferedOutput output : entry.getValue()) {
                    output.receive(json);
                }
            }
        }
    }
}
