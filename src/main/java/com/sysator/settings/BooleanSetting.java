/*
 * Stores a Setting as a SharedPreferences boolean: read returns the value under key, or the
 * default when none is stored, and write puts the value into the given editor without applying it.
 */
package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * A stored boolean preference.
 */
public class BooleanSetting extends Setting<Boolean> {

    public BooleanSetting(SharedPreferences preferences, String key, boolean defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    protected Boolean read() {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, Boolean value) {
        return editor.putBoolean(key, value);
    }
}
