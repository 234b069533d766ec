/*
 * Stand-in for Sceneform's PlaneRenderer (Sceneform is not served): whether found planes are shown.
 * The renderer is not rebuilt: nothing is drawn.
 */
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
