package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sysator.ui.common.views.EmptyStateView;

/**
 * The car's empty state: a picture and two lines of text, as the phone's.
 */
public class AutomotiveEmptyStateView extends EmptyStateView {

    public AutomotiveEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
