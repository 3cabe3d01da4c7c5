package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * A stored value kept as text: session ids, cached payloads, counters written with
 * String.valueOf. An unset value reads as the empty string.
 */
public class NumberSetting extends Setting<String> {

    public NumberSetting(SharedPreferences preferences, String key) {
        super(preferences, key, "");
    }

    @Override
    protected String read() {
        return preferences.getString(key, defaultValue);
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, String value) {
        return editor.putString(key, value);
    }
}
