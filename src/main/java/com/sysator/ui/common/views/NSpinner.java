package com.sysator.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The app's spinner, shown while something loads.
 */
public class NSpinner extends ProgressBar {

    public NSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
