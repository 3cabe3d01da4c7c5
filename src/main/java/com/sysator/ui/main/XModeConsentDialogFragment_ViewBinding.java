/*
 * Binds the consent dialog's message text view after the base NDialogFragment binding has set up
 * its own views. unbind clears that field and then unbinds the base. It throws
 * IllegalStateException if called a second time.
 */
package com.sysator.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public final class XModeConsentDialogFragment_ViewBinding extends NDialogFragment_ViewBinding {
    private XModeConsentDialogFragment target;

    public XModeConsentDialogFragment_ViewBinding(XModeConsentDialogFragment target, View view) {
        super(target, view);
        this.target = target;
        target.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
    }

    @Override
    public void unbind() {
        XModeConsentDialogFragment target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the base unbind, so a repeated call is caught by this
            // class's null check first.
            this.target = null;
            target.message = null;
            super.unbind();
        }
    }
}
