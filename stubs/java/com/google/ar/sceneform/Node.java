/*
 * Stand-in for Sceneform's Node (Sceneform is not served): an object of the scene with its scale
 * and the renderable that shows it.
 */
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;

public class Node {
    private Scene parent;
    private Vector3 localScale = new Vector3(1.0f, 1.0f, 1.0f);
    private ModelRenderable renderable;

    public void setParent(Scene parent) {
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.addChild(this);
        }
    }

    public void setLocalScale(Vector3 localScale) {
        this.localScale = localScale;
    }

    public void setRenderable(ModelRenderable renderable) {
        this.renderable = renderable;
    }
}
