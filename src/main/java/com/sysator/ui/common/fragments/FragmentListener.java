package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * Hears about a screen's view being made and going away.
 */
public abstract class FragmentListener {

    public void onViewCreated(BaseFragment fragment, View view, Bundle savedState) {
    }

    public void onFragmentDestroyed(BaseFragment fragment) {
    }

    public void onDestroyView(BaseFragment fragment) {
    }
}
