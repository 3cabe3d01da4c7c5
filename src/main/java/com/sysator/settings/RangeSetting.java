package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * A stored number that stays within a range: values set outside it are brought to its nearest
 * end.
 */
public class RangeSetting extends Setting<Float> {

    private final float min;
    private final float max;

    public RangeSetting(SharedPreferences preferences, String key, float defaultValue, float min, float max) {
        super(preferences, key, defaultValue);
        this.min = min;
        this.max = max;
    }

    @Override
    public void set(Float value) {
        super.set(Math.max(min, Math.min(max, value)));
    }

    @Override
    protected Float read() {
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, Float value) {
        return editor.putFloat(key, value);
    }
}
