package com.example.tz.tuozhe.Utils.Recyclerview;

import android.util.Log;

/**
 * Debug log of the gallery; silent unless switched on.
 */
public class DLog {

    /**
     * Off by default. It is static, so one switch covers every gallery.
     */
    private static boolean debug;

    public static void setDebug(boolean debug) {
        DLog.debug = debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
