package com.sysator.app;

import android.content.Context;

/**
 * The process-wide application: loads the native libraries and holds the app's services.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private AppComponent appComponent;

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        System.loadLibrary("mi9");
        appComponent = new AppComponent(this);
    }
}
