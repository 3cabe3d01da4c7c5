/*
 * Binds an enter-code layout to AutomotiveEnterCodeFragment. It fills the fragment's
 * enterCodeButton, toolbar and codeEditText fields, and it routes clicks on ec_button to
 * onSubmitClicked and clicks on ec_clear_text_btn to onClearClicked. unbind reverses all of this
 * once: it clears the fragment fields, both listeners and its own view references.
 */
package com.sysator.automotive.ui.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public final class AutomotiveEnterCodeFragment_ViewBinding implements Unbinder {
    private AutomotiveEnterCodeFragment target;
    private View clearView;
    private View submitView;

    public AutomotiveEnterCodeFragment_ViewBinding(final AutomotiveEnterCodeFragment target, View source) {
        super();
        this.target = target;
        // One ec_button view serves as both the enterCodeButton field and the submit click source,
        // so it is looked up once and then cast. castView throws if the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.ec_button, "field 'enterCodeButton' and method 'onSubmitClicked'");
        target.enterCodeButton = Utils.castView(view, R.id.ec_button, "field \'enterCodeButton\'", Button.class);
        this.submitView = view;
        // ButterKnife's debouncing listener ignores a click that follows another one too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubmitClicked();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ec_toolbar, "field \'toolbar\'", AutomotiveToolbar.class);
        target.codeEditText = Utils.findRequiredViewAsType(source, R.id.ec_code, "field \'codeEditText\'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ec_clear_text_btn, "method \'onClearClicked\'");
        this.clearView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AutomotiveEnterCodeFragment target = this.target;
        // A null target means the bindings were already cleared, so a second unbind throws instead
        // of passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            this.target = null;
            target.enterCodeButton = null;
            target.toolbar = null;
            target.codeEditText = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            this.clearView.setOnClickListener(null);
            this.clearView = null;
        }
    }
}
