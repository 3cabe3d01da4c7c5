/*
 * Extends the base binding for FullScreenImageOverlayFragment, which must therefore be a
 * FullScreenImageFragment. It sets a listener of its own on the same close view, replacing the one
 * set by the superclass. unbind clears this class's fields first and then lets the superclass
 * clear the shared fields and listener.
 */
package com.sysator.ui.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class FullScreenImageOverlayFragment_ViewBinding extends FullScreenImageFragment_ViewBinding {
    private FullScreenImageOverlayFragment target;

    private View closeView;

    public FullScreenImageOverlayFragment_ViewBinding(FullScreenImageOverlayFragment target, View source) {
        super(target, source);

        this.target = target;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;

        super.unbind();
    }
}
