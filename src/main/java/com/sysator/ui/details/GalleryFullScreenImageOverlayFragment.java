package com.sysator.ui.details;

import com.sysator.ui.common.fragments.BaseFragment;

/**
 * The gallery pager of a phone, shown over the screen that opened it, which stays beneath it.
 */
public class GalleryFullScreenImageOverlayFragment extends GalleryFullScreenImageFragment implements BaseFragment.DismissListener {
}
