/*
 * Binds the three theme buttons of AutomotiveSettingsThemeFragment. Each button is looked up once,
 * cast to TextView into the fragment's field, kept in a private field, and given a debounced click
 * listener that calls the matching handler. unbind clears the fragment's fields and removes the
 * listeners, then calls the base unbind; a second call throws IllegalStateException.
 */
package com.sysator.automotive.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog_ViewBinding;

public class AutomotiveSettingsThemeFragment_ViewBinding extends AutomotiveAbstractDialog_ViewBinding
{
    private AutomotiveSettingsThemeFragment target;

    private View automaticView;
    private View dayView;
    private View nightView;

    public AutomotiveSettingsThemeFragment_ViewBinding(AutomotiveSettingsThemeFragment target, View source)
    {
        // The base dialog binding is set up before this class binds its own views.
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click method, so the error message for a
        // missing view names both.
        view = Utils.findRequiredView(source, R.id.automatic_btn, "field 'automaticBtn' and method 'onAutoClick'");
        target.automaticBtn = Utils.castView(view, R.id.automatic_btn, "field 'automaticBtn'", TextView.class);
        // The view is also kept here because unbind removes its listener after the fragment's
        // field has been set to null.
        automaticView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onAutoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.day_btn, "field 'dayBtn' and method 'onDayClick'");
        target.dayBtn = Utils.castView(view, R.id.day_btn, "field 'dayBtn'", TextView.class);
        dayView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onDayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.night_btn, "field 'nightBtn' and method 'onNightClick'");
        target.nightBtn = Utils.castView(view, R.id.night_btn, "field 'nightBtn'", TextView.class);
        nightView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onNightClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        AutomotiveSettingsThemeFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.automaticBtn = null;
        target.dayBtn = null;
        target.nightBtn = null;

        // Removing the listeners stops clicks from reaching the fragment after unbind.
        automaticView.setOnClickListener(null);
        automaticView = null;
        dayView.setOnClickListener(null);
        dayView = null;
        nightView.setOnClickListener(null);
        nightView = null;

        super.unbind();
    }
}
