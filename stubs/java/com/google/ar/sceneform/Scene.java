/*
 * Stand-in for Sceneform's Scene (Sceneform is not served): the nodes placed in the AR view and the
 * listeners called on each frame.
 */
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class Scene {
    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final List<OnUpdateListener> onUpdateListeners = new ArrayList<>();
    private final List<Node> children = new ArrayList<>();

    public void addOnUpdateListener(OnUpdateListener listener) {
        if (!onUpdateListeners.contains(listener)) {
            onUpdateListeners.add(listener);
        }
    }

    public void removeOnUpdateListener(OnUpdateListener listener) {
        onUpdateListeners.remove(listener);
    }

    void addChild(Node node) {
        children.add(node);
    }

    void removeChild(Node node) {
        children.remove(node);
    }

    void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener listener : new ArrayList<>(onUpdateListeners)) {
            listener.onUpdate(frameTime);
        }
    }
}
