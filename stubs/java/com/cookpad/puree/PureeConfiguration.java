// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which outputs receive which logs: a log goes to the outputs registered for its class or any of
 * its supertypes.
 */
public class PureeConfiguration {
    final Map<Class<?>, List<PureeBufferedOutput>> outputs;

    private PureeConfiguration(Map<Class<?>, List<PureeBufferedOutput>> outputs) {
        this.outputs = outputs;
    }

    public static class Builder {
        private final Map<Class<?>, List<PureeBufferedOutput>> outputs = new LinkedHashMap<>();

        public Builder register(Class<? extends PureeLog> logClass, PureeBufferedOutput output) {
            List<PureeBufferedOutput> list = outputs.get(logClass);
            if (list == null) {
                list = new ArrayList<>();
                outputs.put(logClass, list);
            }
            list.add(output);
            return this;
        }

        public PureeConfiguration build() {
            return new PureeConfiguration(outputs);
        }
    }
}
