package com.sysator.automotive.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.utils.ViewUtils;

/**
 * The car screens' empty state: the phone's picture and two lines, in the car's text colour.
 */
public class AutomotiveEmptyStateView extends EmptyStateView {

    public AutomotiveEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int color = ViewUtils.resolveColor(context, R.attr.automotive_primary_line_text_color);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof android.widget.TextView) {
                ((android.widget.TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }
}
