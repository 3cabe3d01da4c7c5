/*
 * Links GalleryFullScreenImageFragment's view fields to views found by id and routes debounced
 * clicks on the close view to requestDismiss. The layout must contain every bound id. unbind nulls
 * the fields and removes the listener.
 */
package com.sysator.ui.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class GalleryFullScreenImageFragment_ViewBinding implements Unbinder {
    private GalleryFullScreenImageFragment target;

    private View closeView;

    public GalleryFullScreenImageFragment_ViewBinding(GalleryFullScreenImageFragment target, View source) {
        this.target = target;

        target.fullScreenLayout = Utils.findRequiredViewAsType(source, R.id.full_screen_layout, "field 'fullScreenLayout'", ViewGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NViewPager.class);
        target.screenNumber = Utils.findRequiredViewAsType(source, R.id.screen_number, "field 'screenNumber'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fullscreen_close, "method 'requestDismiss'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestDismiss();
            }
        });
    }

    @Override
    public void unbind() {
        GalleryFullScreenImageFragment target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullScreenLayout = null;
        target.viewPager = null;
        target.screenNumber = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
