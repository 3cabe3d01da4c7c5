package com.sysator.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A bar of how full something is, with a label at its right end.
 */
public class LabelProgressView extends LinearLayout {

    private final ProgressBar bar;
    private final TextView rightLabel;

    public LabelProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(1000);
        rightLabel = new TextView(context);
        rightLabel.setGravity(android.view.Gravity.END);
        addView(bar);
        addView(rightLabel);
    }

    /**
     * The share that is full, from 0 to 1.
     */
    public void setProgress(float progress) {
        bar.setProgress(Math.round(progress * bar.getMax()));
    }

    public void setRightLabel(CharSequence label) {
        rightLabel.setText(label);
    }
}
