// Stand-in for Puree (com.cookpad.puree), the buffered log sender, which no registry here serves.
// Written from the calls the app makes; only those members exist. Logs are buffered in memory.
package com.cookpad.puree;

/**
 * Batching of a buffered output: how often it flushes, how many logs one request carries and how
 * often a failed batch is tried again before it is dropped.
 */
public class OutputConfiguration {
    private int flushIntervalMillis = 2 * 60 * 1000;
    private int logsPerRequest = 100;
    private int maxRetryCount = 5;

    public int getFlushIntervalMillis() {
        return flushIntervalMillis;
    }

    public void setFlushIntervalMillis(int flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
    }

    public int getLogsPerRequest() {
        return logsPerRequest;
    }

    public void setLogsPerRequest(int logsPerRequest) {
        this.logsPerRequest = logsPerRequest;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }
}
