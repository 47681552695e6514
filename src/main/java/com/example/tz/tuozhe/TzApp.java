package com.example.tz.tuozhe;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.tz.tuozhe.Utils.Version;

/**
 * The application. Its static getters read the session that UserManager.setData keeps in the
 * "DATA" preferences.
 */
public class TzApp extends Application {

    private static TzApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity runs; a static getter called before onCreate would fail on a
        // null instance.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    private static SharedPreferences data() {
        return instance.getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    public static String getVersion() {
        return Version.PackageName(instance);
    }

    public static String getToken() {
        return data().getString("token", "");
    }

    public static String getUid() {
        return data().getString("uid", "");
    }

    /** True while nobody is logged in: the callers show the login prompt when it holds. */
    public static boolean needsLogin() {
        // getToken gives "" when no token is stored, so a missing token and an empty one both
        // count as logged out.
        return getToken().isEmpty();
    }
}
