package com.sysator.ui.common.fragments;

import com.sysator.ui.navigation.NavigationFragment;

/**
 * The screens that a flow leads to, which each app (phone or car) has its own of.
 */
public class FragmentFactory {

    /**
     * The screen that guides to the destination once the route is chosen.
     */
    public Class<? extends BaseFragment> createDestinationFragment() {
        return NavigationFragment.class;
    }
}
