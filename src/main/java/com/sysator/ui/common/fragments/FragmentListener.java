package com.sysator.ui.common.fragments;

/**
 * Hears about a screen's view going away.
 */
public abstract class FragmentListener {

    public abstract void onDestroyView(BaseFragment fragment);
}
