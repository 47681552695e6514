package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.widget.Toast;

public class Tools {

    public static void showInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNum(String mobile) {
        // matches must cover the whole string, so spaces or a country prefix fail. Null throws.
        return mobile.matches("1[3-9]\\d{9}");
    }
}
