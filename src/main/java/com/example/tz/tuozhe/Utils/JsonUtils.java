package com.example.tz.tuozhe.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtils {

    /**
     * Reads a flat JSON object into a map; numbers and booleans come back as their text.
     */
    public static Map<String, String> getMapFromString(String json) {
        // A nested object or array as a value makes Gson throw. Null or empty json gives null.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
