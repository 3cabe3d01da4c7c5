package com.sysator.ui.common.fragments;

import java.io.Serializable;

/**
 * Leaving a screen, which the screen may hold back to ask the user first (see
 * BaseFragment.onExitRequested).
 */
public interface ExitHandler {

    /**
     * A request to leave the screen on top; carrying it out closes that screen.
     */
    class ExitRequest implements Serializable {

        public void proceed(FragmentNavigation navigator) {
            final BaseFragment top = navigator.getTopFragment();
            if (top != null) {
                top.requestDismiss();
            }
        }
    }
}
