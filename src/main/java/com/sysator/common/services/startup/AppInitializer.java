package com.sysator.common.services.startup;

import com.sysator.app.Application;

/**
 * Something the application sets up once as it starts, by hooking into its callbacks.
 */
public interface AppInitializer {

    void registerCallbacks(Application app);
}
