package com.sysator.settings;

import android.content.SharedPreferences;

/**
 * A stored preference that is one of an enum's values, kept by name.
 */
public class EnumSetting<E extends Enum<E>> extends Setting<E> {

    private final Class<E> type;

    public EnumSetting(SharedPreferences preferences, String key, Class<E> type, E defaultValue) {
        super(preferences, key, defaultValue);
        this.type = type;
    }

    /**
     * A stored name that is no longer one of the values reads as the default.
     */
    @Override
    protected E read() {
        try {
            Class<E> enumType = type != null ? type : defaultValue.getDeclaringClass();
            return Enum.valueOf(enumType, preferences.getString(key, defaultValue.name()));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, E value) {
        return editor.putString(key, value.name());
    }
}
