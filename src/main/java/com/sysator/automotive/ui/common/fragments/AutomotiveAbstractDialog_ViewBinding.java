/*
 * Binds AutomotiveAbstractDialog's views from its inflated root. The constructor looks up the
 * button container and attaches a debounced click handler to the background that calls
 * onClickBackground. unbind reverses this by clearing the field and the listener. It may run only
 * once: a second call throws IllegalStateException because target is already null.
 */
package com.sysator.automotive.ui.common.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveAbstractDialog_ViewBinding implements Unbinder {
    private AutomotiveAbstractDialog target;

    private View dialogBackground;

    @UiThread
    public AutomotiveAbstractDialog_ViewBinding(final AutomotiveAbstractDialog target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field when the layout lacks this id.
        target.containerForOptions = Utils.findRequiredViewAsType(source, R.id.dialog_container_for_buttons, "field 'containerForOptions'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.dialog_background, "method 'onClickBackground'");
        dialogBackground = view;
        // DebouncingOnClickListener ignores a click that arrives before its previous click has
        // been handled, so a burst of taps does not call onClickBackground repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBackground();
            }

        });
    }

    @Override
    public void unbind() {
        AutomotiveAbstractDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerForOptions = null;

        dialogBackground.setOnClickListener(null);
        dialogBackground = null;
    }
}
