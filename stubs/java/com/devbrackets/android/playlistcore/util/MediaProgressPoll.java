// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once a second while started.
 */
public class MediaProgressPoll {
    private static final long INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private boolean polling;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            task.run();
            if (polling) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public MediaProgressPoll(Runnable task) {
        this.task = task;
    }

    public void start() {
        if (!polling) {
            polling = true;
            handler.post(poll);
        }
    }

    public void stop() {
        polling = false;
        handler.removeCallbacks(poll);
    }
}
