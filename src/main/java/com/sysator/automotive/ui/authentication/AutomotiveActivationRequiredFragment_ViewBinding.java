/*
 * Connects the ar_button view in the activation-required layout to
 * AutomotiveActivationRequiredFragment.onEnterCodeClicked, and removes that connection in unbind.
 * The constructor keeps the target and the view so that unbind can detach the listener later.
 */
package com.sysator.automotive.ui.authentication;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public final class AutomotiveActivationRequiredFragment_ViewBinding implements Unbinder {
    private AutomotiveActivationRequiredFragment target;
    private View enterCodeView;

    public AutomotiveActivationRequiredFragment_ViewBinding(final AutomotiveActivationRequiredFragment target, View source) {
        super();
        this.target = target;
        // findRequiredView throws if source has no ar_button, and its error message names the
        // bound method from this description.
        View view = Utils.findRequiredView(source, R.id.ar_button, "method 'onEnterCodeClicked'");
        this.enterCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEnterCodeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            this.target = null;
            this.enterCodeView.setOnClickListener(null);
            this.enterCodeView = null;
        }
    }
}
