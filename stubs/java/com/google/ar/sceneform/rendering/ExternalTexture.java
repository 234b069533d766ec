/*
 * Stand-in for Sceneform's ExternalTexture (Sceneform is not served): a SurfaceTexture, and its
 * Surface, into which a player or camera draws frames for a material to sample.
 */
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public ExternalTexture() {
        // Not bound to a GL texture yet: the renderer attaches it when it draws.
        surfaceTexture = new SurfaceTexture(false);
        surface = new Surface(surfaceTexture);
    }

    public Surface getSurface() {
        return surface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
