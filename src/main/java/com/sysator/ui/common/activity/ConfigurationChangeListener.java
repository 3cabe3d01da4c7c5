package com.sysator.ui.common.activity;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Told about each configuration change of a ConfigurableActivity.
 */
public interface ConfigurationChangeListener {

    void onConfigurationChanged(Activity activity, Configuration config);
}
