package com.sysator.ui.navigation.presenters;

import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The offer of a better route found on the way. The engine stand-in finds no better route than
 * the one planned, so no offer shows.
 */
public class BetterRouteFragment extends BaseFragment {
}
