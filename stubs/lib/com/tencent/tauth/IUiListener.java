// Stand-in for the QQ Open SDK (com.tencent.tauth.IUiListener): the outcome of a QQ share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
