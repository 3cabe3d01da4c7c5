package com.sysator.automotive.ui.settings.adapter;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

/**
 * A line that sets rows apart in a car settings list.
 */
public class AutomotiveSettingsDividerAdapterDelegate extends SimpleAdapterDelegate<AutomotiveSettingsDividerAdapterDelegate.Divider> {

    public AutomotiveSettingsDividerAdapterDelegate() {
        super(Divider.class, R.layout.automotive_settings_divider);
    }

    public static class Divider {
    }
}
