// Stand-in for the QQ Open SDK (com.tencent.tauth.Tencent). QQ is on this device (the host's package
// manager knows com.tencent.mobileqq) and its user says yes: a sign-in answers onComplete with the
// openid (one QQ user, the same every time) and a fresh access token, a share answers onComplete;
// both on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String OPENID = "5A3F0C7E9B2D4C1E8F6A7B0C9D1E2F30";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, new JSONObject());
    }

    /**
     * Here no QQ screen opens and scope is ignored, while the real login hands sign-in to QQ.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject user = new JSONObject();
        try {
            user.put("openid", OPENID).put("access_token", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, user);
        return 0;
    }

    public void logout(Context context) {
    }

    private void complete(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
