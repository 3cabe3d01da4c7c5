/*
 * Binds the recycler view and tint view of MoreOptionsFragment from its inflated layout, and sends
 * clicks on more_options_layout to onLayoutPressed. Every lookup is required, so the layout must
 * contain all three ids. unbind undoes the binding and can run only once.
 */
package com.sysator.ui.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class MoreOptionsFragment_ViewBinding implements Unbinder
{
    private MoreOptionsFragment target;

    private View layoutView;

    public MoreOptionsFragment_ViewBinding(final MoreOptionsFragment target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tintView = Utils.findRequiredView(source, R.id.tint_view, "field 'tintView'");
        layoutView = Utils.findRequiredView(source, R.id.more_options_layout, "method 'onLayoutPressed'");
        // The debouncing listener ignores a click that follows another too quickly, so rapid taps
        // do not dismiss twice.
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutPressed();
            }
        });
    }

    @Override
    public void unbind()
    {
        MoreOptionsFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tintView = null;

        // Removing the listener drops the reference it holds to the fragment.
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
