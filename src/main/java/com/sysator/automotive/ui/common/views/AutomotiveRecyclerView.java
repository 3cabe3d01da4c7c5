package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The car's lists: a plain RecyclerView.
 */
public class AutomotiveRecyclerView extends RecyclerView {

    public AutomotiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
