package com.sysator.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe views of org.json arrays: a null array gives an empty list, and entries of another
 * type are left out.
 */
public final class JsonArrayUtils {

    private JsonArrayUtils() {
    }

    public static List<JSONObject> toObjects(JSONArray array) {
        final List<JSONObject> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            final JSONObject item = array.optJSONObject(i);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<JSONArray> toArrays(JSONArray array) {
        final List<JSONArray> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            final JSONArray item = array.optJSONArray(i);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static List<String> toStrings(JSONArray array) {
        final List<String> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            final Object item = array.opt(i);
            if (item instanceof String) {
                result.add((String) item);
            }
        }
        return result;
    }

    /**
     * The array at the end of the path of keys, or null where the path breaks off.
     */
    public static JSONArray getArray(JSONObject object, String... path) {
        final JSONObject parent = getObject(object, Arrays.copyOf(path, path.length - 1));
        return parent == null ? null : parent.optJSONArray(path[path.length - 1]);
    }

    /**
     * The object at the end of the path of keys (the object itself for no keys), or null where the
     * path breaks off.
     */
    public static JSONObject getObject(JSONObject object, String... path) {
        JSONObject current = object;
        for (int i = 0; current != null && i < path.length; i++) {
            current = current.optJSONObject(path[i]);
        }
        return current;
    }

    /**
     * The text under the key; null when it is missing, null or empty.
     */
    public static String optString(JSONObject object, String key) {
        final String value = object.isNull(key) ? null : object.optString(key, null);
        return value == null || value.isEmpty() ? null : value;
    }

    public static JSONArray toJsonArray(List<String> list) {
        final JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        return array;
    }
}
