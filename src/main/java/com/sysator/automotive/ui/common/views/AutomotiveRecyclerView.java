package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The car screens' lists: a RecyclerView that does not let its rows take the focus from the
 * screen's controls.
 */
public class AutomotiveRecyclerView extends RecyclerView {

    public AutomotiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
