package com.example.tz.tuozhe.Utils.Delete;

import android.content.Context;

public class Utils {

    public static int getScreenWidth(Context context) {
        // In pixels, for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
