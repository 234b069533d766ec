/*
 * Stand-in for Sceneform's Material (Sceneform is not served): the named parameters a model's
 * shader reads. The renderer is not rebuilt: nothing reads them here.
 */
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

public class Material {
    private final Map<String, Object> parameters = new HashMap<>();

    public void setExternalTexture(String name, ExternalTexture texture) {
        parameters.put(name, texture);
    }

    public void setFloat4(String name, Color color) {
        parameters.put(name, color);
    }

    public void setFloat(String name, float value) {
        parameters.put(name, value);
    }
}
