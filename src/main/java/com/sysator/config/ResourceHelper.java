/*
 * Gives typed lookups into the app's Resources: each getter passes its id straight to Resources on
 * every call, with nothing cached, and the annotations let lint check that an id is of the right
 * resource type. debug() builds a fresh DebugConfig from the debug_options_enabled flag each time
 * it is called.
 */
package com.sysator.config;

import android.content.res.Resources;
import android.support.annotation.BoolRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

import com.kartatech.karta.gps.huawei.R;

/**
 * The product configuration: the features and limits the app is built with, read from its
 * resources.
 */
public class ResourceHelper {

    private final Resources resources;

    public ResourceHelper(Resources resources) {
        this.resources = resources;
    }

    public int getInteger(@IntegerRes int id) {
        return resources.getInteger(id);
    }

    public boolean getBoolean(@BoolRes int id) {
        return resources.getBoolean(id);
    }

    /**
     * Returns the dimension in pixels for the current display, as Resources.getDimension does, not
     * the raw value as written in the resource.
     */
    public float getDimension(@DimenRes int id) {
        return resources.getDimension(id);
    }

    public String getString(@StringRes int id) {
        return resources.getString(id);
    }

    /**
     * The debug options the build is made with.
     */
    public DebugConfig debug() {
        return new DebugConfig(getBoolean(R.bool.debug_options_enabled));
    }

    public static class DebugConfig {
        private final boolean enabled;

        DebugConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
