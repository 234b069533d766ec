// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * An output that keeps the logs it receives and sends them in batches, oldest first, from its own
 * background thread once per flush interval. A batch leaves the buffer when its send succeeds; a
 * batch that failed more than maxRetryCount times in a row is dropped.
 */
public abstract class PureeBufferedOutput {
    private final OutputConfiguration configuration = new OutputConfiguration();
    private final List<String> buffer = new ArrayList<>();
    private ScheduledExecutorService executor;
    private int failures;

    /** Sets the batching; called once when Puree is initialized. */
    public abstract void configure(OutputConfiguration conf);

    /** Sends the serialized logs (JSON objects) and reports the outcome to the result. */
    public abstract void emit(List<String> logs, AsyncResult result);

    void start() {
        configure(configuration);
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "PureeBufferedOutput");
            thread.setDaemon(true);
            return thread;
        });
        scheduleFlush();
    }

    synchronized void receive(String log) {
        buffer.add(log);
    }

    private void scheduleFlush() {
        executor.schedule(() -> {
            flush();
            scheduleFlush();
        }, configuration.getFlushIntervalMillis(), TimeUnit.MILLISECONDS);
    }

    private void flush() {
        final List<String> batch;
        synchronized (this) {
            if (buffer.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(buffer.subList(0, Math.min(buffer.size(), configuration.getLogsPerRequest())));
        }
        emit(batch, new AsyncResult() {
            @Override
            public void success() {
                removeBatch(batch.size());
            }

            @Override
            public void fail() {
                if (++failures > configuration.getMaxRetryCount()) {
                    removeBatch(batch.size());
                }
            }
        });
    }

    private synchronized void removeBatch(int size) {
        buffer.subList(0, size).clear();
        failures = 0;
    }
}
