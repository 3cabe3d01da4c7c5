package com.sysator.automotive.ui.details;

/**
 * The photo viewer shown over the car details rather than in place of them; its close button
 * dismisses it.
 */
public class AutomotiveFullScreenImageOverlayFragment extends AutomotiveFullScreenImageFragment {

    @Override
    public boolean isTransparent() {
        return true;
    }
}
