/*
 * Binds the map theme dialog's radio group and its auto, day and night radio buttons into the
 * fragment's fields after the parent dialog binding has bound its own views, and nulls them again
 * in unbind. Each lookup is required and type-checked, so a layout lacking any of these ids fails
 * as soon as the binding is constructed.
 */
package com.sysator.ui.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public class MapThemeSettingsDialogFragment_ViewBinding extends NDialogFragment_ViewBinding {
    private MapThemeSettingsDialogFragment target;

    public MapThemeSettingsDialogFragment_ViewBinding(MapThemeSettingsDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        target.radioGroupMapThemes = Utils.findRequiredViewAsType(source, R.id.radiogroup_map_themes, "field 'radioGroupMapThemes'", RadioGroup.class);
        target.rbAuto = Utils.findRequiredViewAsType(source, R.id.radio_theme_auto, "field 'rbAuto'", RadioButton.class);
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.radio_theme_day, "field 'rbDay'", RadioButton.class);
        target.rbNight = Utils.findRequiredViewAsType(source, R.id.radio_theme_night, "field 'rbNight'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MapThemeSettingsDialogFragment target = this.target;
        // The target field is cleared before the views, so a second unbind throws; the child
        // fields are nulled before super.unbind(), the reverse of construction, where super runs
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroupMapThemes = null;
        target.rbAuto = null;
        target.rbDay = null;
        target.rbNight = null;

        super.unbind();
    }
}
