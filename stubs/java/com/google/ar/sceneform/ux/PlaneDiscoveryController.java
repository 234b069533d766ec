/*
 * Stand-in for Sceneform's PlaneDiscoveryController (Sceneform is not served): shows or hides the
 * view that tells the user how to find a surface. The stand-in's fragment gives it none.
 */
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {
    private View instructionView;

    public void setInstructionView(View instructionView) {
        this.instructionView = instructionView;
    }

    public void hide() {
        if (instructionView != null) {
            instructionView.setVisibility(View.GONE);
        }
    }
}
