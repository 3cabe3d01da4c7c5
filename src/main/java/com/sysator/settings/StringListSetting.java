package com.sysator.settings;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A stored list of texts, such as ids, kept in order as a JSON array; unset, it is empty.
 */
public class StringListSetting extends Setting<List<String>> {

    public StringListSetting(SharedPreferences preferences, String key) {
        super(preferences, key, Collections.<String>emptyList());
    }

    /**
     * A stored value that is no JSON array reads as the default.
     */
    @Override
    protected List<String> read() {
        try {
            final JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            final List<String> values = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
            return values;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    @Override
    protected SharedPreferences.Editor write(SharedPreferences.Editor editor, List<String> value) {
        return editor.putString(key, new JSONArray(value).toString());
    }
}
