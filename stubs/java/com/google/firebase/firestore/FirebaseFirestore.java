// Stand-in for Cloud Firestore (com.google.firebase.firestore), which no registry serves here.
// Written from the app's calls; only those members exist. The documents live at the app's server
// stand-in (fanstreaming/firestore/document and .../query under the base URL of the system
// property "glay.api.url"); snapshot listeners poll them and report changes on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FirebaseFirestore {

    private static final long POLL_INTERVAL_MS = 200;
    private static FirebaseFirestore instance;

    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firestore-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** The documents are the server stand-in's whichever app is given. */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return getInstance();
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The "data" of the server's answer to firestore/{endpoint}?{query}. */
    JsonElement fetch(String endpoint, String query) throws IOException {
        String base = System.getProperty("glay.api.url", "http://localhost:8080/");
        URL url = new URL((base.endsWith("/") ? base : base + "/") + "fanstreaming/firestore/" + endpoint + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        } finally {
            connection.disconnect();
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads at once and then every POLL_INTERVAL_MS; the listener hears the first result and each
     * one that differs from the one before, on the main thread, until the registration is removed.
     */
    <T> ListenerRegistration listen(Callable<T> read, Differ<T> differ, EventListener<T> listener) {
        final Object[] last = {null};
        final boolean[] removed = {false};
        ScheduledFuture<?> future = executor.scheduleWithFixedDelay(() -> {
            try {
                @SuppressWarnings("unchecked") T previous = (T) last[0];
                T current = read.call();
                T event = differ.changes(previous, current);
                if (event != null) {
                    last[0] = current;
                    mainThread.post(() -> {
                        if (!removed[0]) {
                            listener.onEvent(event, null);
                        }
                    });
                }
            } catch (Exception e) {
                // As Firestore does while offline: try again at the next poll.
            }
        }, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
        return () -> {
            removed[0] = true;
            future.cancel(false);
        };
    }

    /** What the listener hears for a new read, given the last one it heard; null: nothing. */
    interface Differ<T> {
        T changes(T previous, T current);
    }
}
