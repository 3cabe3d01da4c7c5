/*
 * Binds the thumbnail ImageView of an AutomotiveBasicImageViewListAdapterDelegate.VH and fails if
 * the row layout lacks it. unbind clears the field and throws IllegalStateException on a repeated
 * call.
 */
package com.sysator.automotive.ui.common.lists.adapter_delegate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveBasicImageViewListAdapterDelegate$VH_ViewBinding implements Unbinder {
    private AutomotiveBasicImageViewListAdapterDelegate.VH target;

    @UiThread
    public AutomotiveBasicImageViewListAdapterDelegate$VH_ViewBinding(AutomotiveBasicImageViewListAdapterDelegate.VH target, View source) {
        this.target = target;

        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        AutomotiveBasicImageViewListAdapterDelegate.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnail = null;
    }
}
