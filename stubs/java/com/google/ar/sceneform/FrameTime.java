/*
 * Stand-in for Sceneform's FrameTime (Sceneform is not served): the time since the previous frame.
 */
package com.google.ar.sceneform;

public class FrameTime {
    private final long deltaNanos;

    FrameTime(long deltaNanos) {
        this.deltaNanos = deltaNanos;
    }

    public float getDeltaSeconds() {
        return deltaNanos / 1e9f;
    }
}
