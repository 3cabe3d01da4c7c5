package com.sysator.ui.common.activity;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A listener that ignores every change; subclasses override what they need.
 */
public class ConfigurationChangeAdapter implements ConfigurationChangeListener {

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
    }
}
