/*
 * Binds the row root and title TextView of an AutomotiveCategoryFilterAdapterDelegate.VH; both ids
 * must be present in the row layout. unbind clears the two fields and rejects a second call with
 * IllegalStateException.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveCategoryFilterAdapterDelegate$VH_ViewBinding implements Unbinder {
    private AutomotiveCategoryFilterAdapterDelegate.VH target;

    @UiThread
    public AutomotiveCategoryFilterAdapterDelegate$VH_ViewBinding(AutomotiveCategoryFilterAdapterDelegate.VH target, View source) {
        this.target = target;

        target.dialogRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'dialogRoot'", ViewGroup.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        AutomotiveCategoryFilterAdapterDelegate.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogRoot = null;
        target.text = null;
    }
}
