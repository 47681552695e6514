/*
 * Shares to QQ through one Tencent SDK instance that every ShareQQManager reuses, and may grant a
 * once-a-day share reward. shareToQQ passes the caller's Activity and a Bundle to the SDK and
 * registers qqShareListener. When the SDK reports completion, the listener compares a stored date
 * string with today's. If they differ, getData posts an add_account request using the token and
 * uid saved in the "DATA" preferences. Once the request ends, today's date is stored, so later
 * shares that day skip the request.
 */
package com.example.tz.tuozhe.Utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.SPUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareQQManager {
    /**
     * Static, so all manager objects share one instance, created with the context of whichever
     * manager calls getInstance first.
     */
    private static Tencent tencent;

      private Context context;
    public ShareQQManager(Context context) {

        this.context=context;
    }

    // 获取Tencent
    public Tencent getInstance() {
        // Created on first use and returned unchanged on every later call.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

        }
        return tencent;
    }


    // QQ分享链接
    public void shareToQQ(Activity activity, String title, String summary,
                          String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        // The result arrives at qqShareListener, which handles completion, errors and
        // cancellation.
        getInstance().shareToQQ(activity, params, qqShareListener);
    }

    // QQ分享本地图片
    public void shareToQQ(final Activity activity, final String localImgUrl) {
        final Bundle params = new Bundle();
        getInstance().shareToQQ(activity, params, qqShareListener);
    }

    // QQ分享回调
    public void shareQQCallback(int requestCode, int resultCode, Intent data) {
        // Only makes sure the shared instance exists; requestCode, resultCode and data are not
        // read.
        if (tencent == null) {
            tencent = getInstance();
        }
    }

    // qq分享后的监听器
    private IUiListener qqShareListener = new IUiListener() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            // Logs the stored date and today's date, the two values compared below.
            LogUtil.e("SPUtils="+SPUtils.getString(context,"TimeUtils"));
            LogUtil.e("SPUtils="+ TimeUtils.timeg(""+System.currentTimeMillis()/1000 ));

            // 当天尚未领取分享奖励时才请求加金币
            if (!SPUtils.getString(context,"TimeUtils").equals(TimeUtils.timeg(""+System.currentTimeMillis()/1000 ))){
                getData();
            }
            // Shown on every completion, whether or not a reward request was sent.
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onWarning(int arg0) {

        }

    };
    /**
     * Sends the reward request: token and uid fall back to empty strings when absent, account is
     * fixed at "2", and version carries the package name.
     */
    private void getData() {
        SharedPreferences preferences = context.getSharedPreferences("DATA", context.MODE_PRIVATE);

        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> params = new HashMap<>();
        params.put("token",preferences.getString("token",""));
        params.put("uid",preferences.getString("uid",""));
        params.put("account","2");
        params.put("version", Version.PackageName(context));
        // subscribeOn runs the network call on an io thread; observeOn delivers the callbacks,
        // which write preferences and show toasts, on the main thread.
        appService.add_account(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Recording today's date here makes the check in onComplete skip further
                        // requests for the rest of the day.
                        SPUtils.putString(context,"TimeUtils", TimeUtils.timeg(""+System.currentTimeMillis()/1000 ));
                        ToastUtils.showToast(context,"金币+2");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The error path stores the date and shows the same toast, so a failed
                        // request also counts as today's reward.
                        SPUtils.putString(context,"TimeUtils", TimeUtils.timeg(""+System.currentTimeMillis()/1000 ));
                        ToastUtils.showToast(context,"金币+2");
                    }
                    @Override
                    public void onNext(JsonObject info) {
                        SPUtils.putString(context,"TimeUtils", TimeUtils.timeg(""+System.currentTimeMillis()/1000 ));
                        ToastUtils.showToast(context,"金币+2");
                    }
                });
    }
}
