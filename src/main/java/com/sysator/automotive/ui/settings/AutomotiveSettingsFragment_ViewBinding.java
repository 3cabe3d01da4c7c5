/*
 * Binds the settings base fragment's toolbar and recycler view, checking each view's type, and
 * clears both fields on unbind. It has no parent binding, so it implements Unbinder directly.
 * Calling unbind twice throws IllegalStateException.
 */
package com.sysator.automotive.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveSettingsFragment_ViewBinding implements Unbinder
{
    private AutomotiveSettingsFragment target;

    public AutomotiveSettingsFragment_ViewBinding(AutomotiveSettingsFragment target, View source)
    {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
        target.settingsList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'settingsList'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        AutomotiveSettingsFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before its fields are cleared, so the null check above
        // fails on any later call.
        this.target = null;

        target.toolbar = null;
        target.settingsList = null;
    }
}
