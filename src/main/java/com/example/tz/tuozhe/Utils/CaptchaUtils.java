/*
 * Wraps a captcha library. The constructor builds a listener, a configuration bound to the given
 * Context, and the Captcha instance, and getCaptcha returns that instance to the caller. A
 * successful check passes the validate string to the CodeListener set through setmListener, while
 * failures and errors go to Tools.showInfo.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

public class CaptchaUtils {
    CaptchaListener captchaListener;
    Captcha captcha;
    CaptchaConfiguration configuration;
    private Context context;
    private CodeListener mListener;

    public CaptchaUtils(Context mContext) {
        context = mContext;
        init();
    }

    /**
     * Each object is created only while null, so repeated calls such as the one in getCaptcha
     * reuse existing instances; the listener must exist before the configuration that references
     * it.
     */
    private void init() {
        if (captchaListener == null) {
            captchaListener = new CaptchaListener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onValidate(String result, String validate, String message) {
                    // An empty validate string counts as a failure, while a non-empty one is
                    // dropped if no CodeListener has been set yet, so set the listener before the
                    // check runs.
                    if (!TextUtils.isEmpty(validate)) {
                        if (mListener != null) {
                            mListener.getCode(validate);
                        }

                    } else {
                        Tools.showInfo(context, "验证失败");
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    Tools.showInfo(context, message);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {

                }
            };
        }
        if (configuration == null) {
            configuration = new CaptchaConfiguration.Builder()
                    .captchaId("YOUR_CAPTCHA_ID")
                    .listener(captchaListener)
                    .build(context);
        }

        if (captcha == null) {
            captcha = Captcha.getInstance().init(configuration);

        }

    }

    public Captcha getCaptcha() {
        init();
        return captcha;
    }


    public interface CodeListener {
        void getCode(String code);
    }

    public void setmListener(CodeListener mListener) {
        this.mListener = mListener;
    }
}
