/*
 * Reaches the map object through the application's component, for callers that have no map
 * injected.
 */
package com.sysator.ui.main;

import com.sysator.app.Application;
import com.sysator.common.services.engine.map.MapObject;

/**
 * The map beneath the screens.
 */
public final class MainMap {

    private MainMap() {
    }

    public static MapObject get() {
        return Application.getInstance().getAppComponent().mapObject();
    }
}
