package com.sysator.ui.navigation.presenters;

import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The lanes to take at the next maneuver. The lane data comes with the map data's guidance
 * tables, which the engine stand-in has none of, so no lanes show.
 */
public class LanesFragment extends BaseFragment {
}
