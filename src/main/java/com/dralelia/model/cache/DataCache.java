package com.dralelia.model.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads values out of JSON replies, keeping the most recently parsed replies so that a reply read
 * several times is parsed once.
 */
public class DataCache {

    private static final int MAX_ENTRIES = 16;

    private static DataCache instance;

    private final Map<String, JSONObject> parsed = new LinkedHashMap<String, JSONObject>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private DataCache() {
    }

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * The value of key in the JSON object json, as text (nested objects and arrays as JSON text);
     * null when json is not a JSON object or has no such key.
     */
    public synchronized String getValue(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        JSONObject obj = parsed.get(json);
        if (obj == null) {
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                return null;
            }
            parsed.put(json, obj);
        }
        if (!obj.has(key) || obj.isNull(key)) {
            return null;
        }
        return String.valueOf(obj.opt(key));
    }
}
