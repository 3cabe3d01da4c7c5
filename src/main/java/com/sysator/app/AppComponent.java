package com.sysator.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.common.services.startup.BootManager;
import com.sysator.settings.app.AppSettings;
import com.sysator.ui.image_loader.ImageLoader;

/**
 * Creates the app's services once and hands them to the classes that use them.
 */
public class AppComponent {

    private final AppSettings appSettings;
    private final ImageLoader imageLoader;
    private final BootManager bootManager;

    public AppComponent(android.app.Application app) {
        final SharedPreferences preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        appSettings = new AppSettings(preferences);
        imageLoader = new ImageLoader();
        bootManager = new BootManager(licenseService, fontProvider, app.getFilesDir().getAbsolutePath());
    }

    public AppSettings appSettings() {
        return appSettings;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    public BootManager bootManager() {
        return bootManager;
    }
}
