/*
 * Binds TrafficWarningDialogFragment's message text view and sends debounced clicks on the confirm
 * button to onConfirm. This is added to whatever the NDialogFragment base binding sets up. unbind
 * releases this class's references before delegating to the base, and it throws if it has already
 * been called.
 */
package com.sysator.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public class TrafficWarningDialogFragment_ViewBinding extends NDialogFragment_ViewBinding {
    private TrafficWarningDialogFragment target;
    private View confirmButtonView;

    public TrafficWarningDialogFragment_ViewBinding(TrafficWarningDialogFragment target, View view) {
        super(target, view);
        this.target = target;
        target.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
        View view2;
        // confirm_button has no field on the fragment, only a handler, so the view is kept here
        // just so its listener can be cleared.
        view2 = Utils.findRequiredView(view, R.id.confirm_button, "method 'onConfirm'");
        confirmButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        TrafficWarningDialogFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.message = null;
        this.confirmButtonView.setOnClickListener(null);
        this.confirmButtonView = null;
        // The base binding is unbound last, after this class's own references are released.
        super.unbind();
    }
}
