// Stand-in for the NetEase captcha SDK (com.netease.nis.captcha.CaptchaListener).
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    void onValidate(String result, String validate, String message);

    void onError(int errorCode, String message);

    void onCancel();

    void onClose();
}
