package com.sysator.ui.settings;

import com.sysator.common.services.locator.LocatorService;
import com.sysator.ui.common.fragments.BasePresenter;

/**
 * A presenter of the settings screens, which also reach the position marker styles.
 */
public abstract class SettingsPresenter<V> extends BasePresenter<V> {

    LocatorService locatorService;
}
