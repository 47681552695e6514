// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha.Captcha): shows no puzzle; validate()
// answers at once (on the main thread) as a user who passed it, with a validation token, so the
// app's flow goes on to its own server.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

public class Captcha {
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    private Captcha() {
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaListener listener = configuration == null ? null : configuration.listener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
                listener.onValidate("true", "validate-" + System.currentTimeMillis(), "");
                listener.onClose();
            }
        });
    }

    public void destroy() {
        configuration = null;
    }
}
