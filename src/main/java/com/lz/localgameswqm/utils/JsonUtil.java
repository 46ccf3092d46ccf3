package com.lz.localgameswqm.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value from a JSONObject, or the default when the key is missing, null or of the
 * wrong type.
 */
public class JsonUtil {

    public static int getIntInJson(JSONObject json, String key, int defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static String getStringInJson(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    /**
     * The array under key, or null.
     */
    public static JSONArray getJSONArrayInJson(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
