/*
 * Turns the text of a JSON object into a map of its top-level entries.
 */
package com.bytedance.bdp.bdpbase.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON to plain Java collections.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /** The JSON object's entries, in order. */
    public static Map<String, Object> toMap(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values stay as org.json gives them: nested objects remain JSONObject, arrays remain
            // JSONArray, and JSON null is JSONObject.NULL.
            map.put(key, object.get(key));
        }
        return map;
    }
}
