package com.example.tz.tuozhe.Utils;

import android.content.Context;

public class SharedUtils {

    /**
     * How many times the app has been opened, as stored in the "share" settings; 0 when none is
     * stored.
     */
    public static int getAppNumbaer(Context context) {
        // File "share" and key "appNumber" must match wherever the count is written.
        return context.getSharedPreferences("share", Context.MODE_PRIVATE).getInt("appNumber", 0);
    }
}
