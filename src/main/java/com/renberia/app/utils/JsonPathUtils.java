/*
 * Walks a slash-separated path through nested JSON objects parsed from text, then reads the last
 * key as a string or an int. Both readers split the path the same way and share walk, which parses
 * the whole text again on every call.
 */
package com.renberia.app.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value out of a JSON object text by a slash path, e.g. "data/data/skillPayData".
 * A missing key or text that is no JSON object throws JSONException.
 */
public class JsonPathUtils {

    /**
     * The value as text; an object or array comes back as its JSON text.
     */
    public static String getStringValue(String json, String path) throws JSONException {
        String[] keys = path.split("/");
        return walk(json, keys).getString(keys[keys.length - 1]);
    }

    public static int getIntValue(String json, String path) throws JSONException {
        String[] keys = path.split("/");
        return walk(json, keys).getInt(keys[keys.length - 1]);
    }

    /**
     * The object holding the last key of the path.
     */
    private static JSONObject walk(String json, String[] keys) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Stops before the last key, which the caller reads. A one-key path such as "code" never
        // enters the loop, and "a/b/c" descends into a, then into b.
        for (int i = 0; i < keys.length - 1; i++) {
            object = object.getJSONObject(keys[i]);
        }
        return object;
    }
}
