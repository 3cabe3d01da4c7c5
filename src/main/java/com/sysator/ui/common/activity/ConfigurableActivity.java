package com.sysator.ui.common.activity;

/**
 * An activity that passes its configuration changes on to registered listeners.
 */
public interface ConfigurableActivity {

    void addConfigurationListener(ConfigurationChangeListener listener);

    void removeConfigurationListener(ConfigurationChangeListener listener);
}
