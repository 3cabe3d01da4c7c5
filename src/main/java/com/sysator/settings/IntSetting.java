/*
 * Stores a Setting as a SharedPreferences int: read returns the stored value or the default, and
 * write only adds the value to the given editor, leaving apply or commit to its caller.
 */
package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * A stored whole-number preference.
 */
public class IntSetting extends Setting<Integer> {

    public IntSetting(SharedPreferences preferences, String key, int defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    protected Integer read() {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, Integer value) {
        return editor.putInt(key, value);
    }
}
