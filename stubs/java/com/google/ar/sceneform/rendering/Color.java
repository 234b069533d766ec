/*
 * Stand-in for Sceneform's rendering Color (Sceneform is not served): an opaque RGB colour.
 */
package com.google.ar.sceneform.rendering;

public class Color {
    public float r;
    public float g;
    public float b;
    public float a = 1.0f;

    public Color(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
