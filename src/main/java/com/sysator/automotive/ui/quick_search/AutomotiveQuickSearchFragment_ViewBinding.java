/*
 * Connects AutomotiveQuickSearchFragment to its layout for ButterKnife: the constructor looks up
 * each required view by id, stores it in the fragment's field and wires the clear-text button to
 * onClearTextClick; unbind releases the same references.
 */
package com.sysator.automotive.ui.quick_search;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveQuickSearchFragment_ViewBinding implements Unbinder {
    private AutomotiveQuickSearchFragment target;

    private View clearTextButton;

    public AutomotiveQuickSearchFragment_ViewBinding(final AutomotiveQuickSearchFragment target,
                                                     final View source) {
        this.target = target;

        // The findRequiredView calls fail with the quoted field or method name if the layout lacks
        // the id.
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
        target.textButtons = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_buttons, "field 'textButtons'", ViewGroup.class);
        target.waitingSpinner = butterknife.internal.Utils.findRequiredView(source, R.id.waiting_spinner, "field 'waitingSpinner'");
        target.textFragmentContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_fragment, "field 'textFragmentContainer'", ViewGroup.class);
        clearTextButton = butterknife.internal.Utils.findRequiredView(source, R.id.clear_text_btn, "method 'onClearTextClick'");
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // double tap clears once.
        clearTextButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(final View v) {
                target.onClearTextClick();
            }
        });
    }

    @Override
    public void unbind() {
        final AutomotiveQuickSearchFragment target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.textButtons = null;
        target.waitingSpinner = null;
        target.textFragmentContainer = null;

        // The listener is removed so the button no longer holds the fragment.
        clearTextButton.setOnClickListener(null);
        clearTextButton = null;
    }
}
