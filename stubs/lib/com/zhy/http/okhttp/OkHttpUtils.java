// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): builds requests that run on a shared
// OkHttp 3 client and answer on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
