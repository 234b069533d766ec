/*
 * Stand-in for Sceneform's ArSceneView (Sceneform is not served): runs the ARCore session once a
 * frame while resumed, keeps the latest frame and lets the scene's update listeners see it. The
 * renderer is not rebuilt: nothing is drawn.
 */
package com.google.ar.sceneform;

import android.content.Context;
import android.view.Choreographer;
import android.view.SurfaceView;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SurfaceView implements Choreographer.FrameCallback {
    private final Scene scene = new Scene();
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private boolean lightEstimationEnabled = true;
    private Session session;
    private Frame arFrame;

    public ArSceneView(Context context) {
        super(context);
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public Frame getArFrame() {
        return arFrame;
    }

    public Scene getScene() {
        return scene;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    public void setLightEstimationEnabled(boolean enabled) {
        lightEstimationEnabled = enabled;
    }

    public void resume() throws CameraNotAvailableException {
        if (session != null) {
            session.resume();
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void pause() {
        Choreographer.getInstance().removeFrameCallback(this);
        if (session != null) {
            session.pause();
        }
    }

    public void destroy() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        try {
            arFrame = session.update();
        } catch (CameraNotAvailableException e) {
            return;
        }
        // Each update gets a new FrameTime that carries no timing, unlike Sceneform's, which gives
        // the time since the previous frame.
        scene.dispatchUpdate(new FrameTime());
        Choreographer.getInstance().postFrameCallback(this);
    }
}
