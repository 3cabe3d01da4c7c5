/*
 * Extends the base binding for AutomotiveDialogMessage. super first binds the base class's
 * containerForOptions and the background click. This constructor then binds the title, the
 * subtitle and the subclass's own containerForOptions field. unbind clears this class's fields
 * before calling super.unbind, which clears the rest. A repeated unbind throws at this class's own
 * target check.
 */
package com.sysator.automotive.ui.common.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveDialogMessage_ViewBinding extends AutomotiveAbstractDialog_ViewBinding {
    private AutomotiveDialogMessage target;

    @UiThread
    public AutomotiveDialogMessage_ViewBinding(AutomotiveDialogMessage target, View source) {
        super(target, source);

        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'txtTitle'", TextView.class);
        target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'txtSubTitle'", TextView.class);
        // This field and the base class's field both end up pointing at the same container view.
        target.containerForOptions = Utils.findRequiredViewAsType(source, R.id.dialog_container_for_buttons, "field 'containerForOptions'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AutomotiveDialogMessage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtSubTitle = null;
        target.containerForOptions = null;

        super.unbind();
    }
}
