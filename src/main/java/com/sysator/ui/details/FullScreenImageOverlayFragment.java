package com.sysator.ui.details;

import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The photo pager of a phone, shown over the details screen, which stays beneath it.
 */
public class FullScreenImageOverlayFragment extends FullScreenImageFragment implements BaseFragment.DismissListener {
}
