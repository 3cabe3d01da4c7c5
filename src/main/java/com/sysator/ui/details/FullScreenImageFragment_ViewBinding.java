/*
 * Links FullScreenImageFragment's view fields to views found by id in the inflated layout and
 * routes clicks on the close view to requestDismiss. unbind nulls those fields and removes the
 * listener, and it may be called only once.
 */
package com.sysator.ui.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class FullScreenImageFragment_ViewBinding implements Unbinder {
    private FullScreenImageFragment target;

    private View closeView;

    public FullScreenImageFragment_ViewBinding(FullScreenImageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, so the
        // layout must contain all five ids.
        target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'fullScreenLayout'", ViewGroup.class);
        target.smallIcon = Utils.findRequiredViewAsType(source, R.id.source_icon_small, "field 'smallIcon'", ImageView.class);
        target.largeIcon = Utils.findRequiredViewAsType(source, R.id.source_icon_large, "field 'largeIcon'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NViewPager.class);
        target.screenNumber = Utils.findRequiredViewAsType(source, R.id.screen_number, "field 'screenNumber'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fullscreen_close, "method 'requestDismiss'");
        closeView = view;
        // A debouncing listener drops further clicks that come in right after one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestDismiss();
            }
        });
    }

    @Override
    public void unbind() {
        FullScreenImageFragment target = this.target;
        // A second unbind call throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullScreenLayout = null;
        target.smallIcon = null;
        target.largeIcon = null;
        target.viewPager = null;
        target.screenNumber = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
