/*
 * Binds the restore dialog's text view after the base dialog bindings are made. unbind clears it
 * and then calls the base unbind; calling unbind a second time throws IllegalStateException.
 */
package com.sysator.automotive.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog_ViewBinding;

public class AutomotiveRestoreFragment_ViewBinding extends AutomotiveAbstractDialog_ViewBinding
{
    private AutomotiveRestoreFragment target;

    public AutomotiveRestoreFragment_ViewBinding(AutomotiveRestoreFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView.
        target.text = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind()
    {
        AutomotiveRestoreFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.text = null;

        super.unbind();
    }
}
