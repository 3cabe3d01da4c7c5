/*
 * Shows a progress spinner that is built in code and centred in a FrameLayout; no layout resource
 * is inflated.
 */
package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The car screens' loading state: a spinner in the middle.
 */
public class AutomotiveLoadingStateView extends FrameLayout {

    public AutomotiveLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Wrap-content size with CENTER gravity keeps the spinner at its natural size in the
        // middle of whatever space the view is given.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
