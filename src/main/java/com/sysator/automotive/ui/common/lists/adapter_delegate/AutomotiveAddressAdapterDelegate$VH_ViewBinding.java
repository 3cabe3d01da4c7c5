/*
 * Binds an AutomotiveAddressAdapterDelegate.VH holder's title, coordinate text, separator and
 * crossings button from its row view; each id must exist in the layout. unbind nulls all four
 * fields and throws IllegalStateException if called a second time.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveAddressAdapterDelegate$VH_ViewBinding implements Unbinder {
    private AutomotiveAddressAdapterDelegate.VH target;

    @UiThread
    public AutomotiveAddressAdapterDelegate$VH_ViewBinding(AutomotiveAddressAdapterDelegate.VH target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'title'", TextView.class);
        target.other = Utils.findRequiredViewAsType(source, R.id.coordinate_text, "field 'other'", TextView.class);
        // Bound as a plain View, since the binding needs no more specific type for the separator.
        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
        target.crossings = Utils.findRequiredViewAsType(source, R.id.crossings_button, "field 'crossings'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        AutomotiveAddressAdapterDelegate.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.other = null;
        target.separator = null;
        target.crossings = null;
    }
}
