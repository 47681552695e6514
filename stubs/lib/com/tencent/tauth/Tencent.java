// Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent). No QQ app is on this device: a share or a
// sign-in reports an error to its listener (on the main thread) and nobody is signed in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int ERROR_NO_QQ = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noQQ(listener);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        noQQ(listener);
        return ERROR_NO_QQ;
    }

    public void logout(Context context) {
    }

    private void noQQ(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
            }
        });
    }
}
