package com.sysator.ui.common.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Carries the dialog events of the screens of one host: a result closes the screen it names,
 * which leaves through its exit.
 */
public class DialogBus {

    private final FragmentActivity host;

    public DialogBus(FragmentActivity host) {
        this.host = host;
    }

    public void post(Object event) {
        if (event instanceof DialogEvents.DialogResult) {
            final Fragment screen = host.getSupportFragmentManager().findFragmentByTag(((DialogEvents.DialogResult) event).tag);
            if (screen instanceof BaseFragment && !screen.isRemoving()) {
                ((BaseFragment) screen).onExit();
            }
        }
    }

    public boolean isOnTop(Fragment fragment) {
        return ((FragmentNavigation) host).isOnTop(fragment);
    }
}
