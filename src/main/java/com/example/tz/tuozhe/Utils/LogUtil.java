package com.example.tz.tuozhe.Utils;

import android.util.Log;

/**
 * The app's log output; isOutShow switches it (and the analytics SDK's log) on or off.
 */
public class LogUtil {

    private static final String TAG = "tuozhe";

    public static boolean isOutShow = true;

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * String.valueOf turns a null msg into "null", since Log throws on a null message.
     */
    public static void e(String tag, String msg) {
        if (isOutShow) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
