// Stand-in for PlaylistCore 2.x (com.devbrackets.android.playlistcore), which no registry here serves.
// Written from the calls the app makes; only those members exist.
package com.devbrackets.android.playlistcore.data;

/**
 * Position and duration in milliseconds, and the buffered part in percent (0..100).
 */
public class MediaProgress {
    private long position;
    private long duration;
    private int bufferPercent;

    public MediaProgress(long position, int bufferPercent, long duration) {
        update(position, bufferPercent, duration);
    }

    public void update(long position, int bufferPercent, long duration) {
        this.position = position;
        this.bufferPercent = bufferPercent;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    /** The buffered part as a fraction, so 50 % gives 0.5. */
    public float getBufferPercentFloat() {
        return bufferPercent / 100f;
    }
}
