package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, sent with every request as "version".
 */
public class Version {

    public static String PackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get "" instead of an exception, and it is still sent as "version".
            return "";
        }
    }
}
