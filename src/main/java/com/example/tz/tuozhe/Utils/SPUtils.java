package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string settings kept apart from the session in "DATA".
 */
public class SPUtils {

    /**
     * A separate file from the session, so keys here cannot clash with it.
     */
    private static final String NAME = "config";

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background; a read right after already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
