// Stand-in for JPush (cn.jpush.android.api.JPushInterface): push is not connected to any service;
// the alias the app sets is only kept here, where a test can read it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String sAlias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * The sequence is ignored, and no receiver is told how the call went, as JPush would do.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    public static String getAlias() {
        return sAlias;
    }
}
