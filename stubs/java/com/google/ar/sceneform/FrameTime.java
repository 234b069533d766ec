/*
 * Stand-in for Sceneform's FrameTime (Sceneform is not served): what a scene update hands its
 * listeners. The app reads nothing of it.
 */
package com.google.ar.sceneform;

public class FrameTime {
}
