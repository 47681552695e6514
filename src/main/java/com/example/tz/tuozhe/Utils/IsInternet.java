package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsInternet {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means no active network. "Connected" does not mean the server can be
        // reached.
        return info != null && info.isConnected();
    }
}
