/*
 * A bottom-anchored dialog that shares one web link to a chosen target or copies that link, then
 * may ask the server for a reward. Callers must call setShareDate before any button is tapped,
 * because share and the copy branch read those fields. A tap goes through onViewClicked to share,
 * which builds a UMWeb and hands it to ShareAction with shareListener as the callback. After a
 * successful share, the listener compares a stored marker with the current TimeUtils value and
 * calls getData only when they differ.
 */
package com.example.tz.tuozhe.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.R;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareDialog extends Dialog {


    private String share_title;
    private String share_desc;
    private String share_image;
    private String share_link;
    /**
     * Must be an Activity, because share casts it for ShareAction.
     */
    private Context mContext;

    public ShareDialog(Context context) {
        super(context, R.style.share_dialog);
        mContext = context;
        // The layout has to be set before binding, since the binding looks up the four clickable
        // views in the decor view.
        setContentView(R.layout.share_dialog);
        ButterKnife.bind(this);
    }

    /**
     * Only stores the values. share calls isEmpty on the image, so the image must not be null.
     */
    public void setShareDate(String title, String desc, String image, String link) {
        share_title = title;
        share_desc = desc;
        share_image = image;
        share_link = link;
    }


    @OnClick({R.id.view_share_weixin, R.id.view_share_weixinfriend, R.id.share_qqzone, R.id.fuzhi})
    public void onViewClicked(View view) {
        // The three share views each call share, which dismisses the dialog. The copy view puts
        // share_link on the clipboard and dismisses without sharing.
        switch (view.getId()) {
            case R.id.view_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.view_share_weixinfriend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qqzone:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.fuzhi:
                AppUtils.copyText(share_link,mContext);
                dismiss();
                break;
        }

    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

            Tools.showInfo(mContext, "分享成功了");
            // The stored marker and TimeUtils.timeg of the current epoch seconds are compared as
            // strings. With 1,234,567 ms the argument is "1234". The reward request runs only when
            // the formatted value differs from the one getData last saved.
            String time = SPUtils.getString(getContext(), "TimeUtils");
            if (!time.equals(TimeUtils.timeg(System.currentTimeMillis() / 1000 + ""))) {
                getData();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Tools.showInfo(mContext, "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Tools.showInfo(mContext, "已取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    private void share(SHARE_MEDIA share_media) {
        UMWeb uMWeb = new UMWeb(share_link);
        uMWeb.setTitle(share_title);
        uMWeb.setDescription(share_desc);
        // An empty image uses the launcher drawable, and a value starting with "http" is used as
        // is. Any other value gets "http:" prepended.
        if (share_image.isEmpty()) {
            uMWeb.setThumb(new UMImage(mContext, R.drawable.ic_launcher_app));
        } else {
            if (share_image.startsWith("http")) {
                uMWeb.setThumb(new UMImage(mContext, share_image));
            } else {
                uMWeb.setThumb(new UMImage(mContext, "http:" + share_image));
            }

        }

        new ShareAction((Activity) mContext)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .withMedia(uMWeb)
                .share();
        // The dialog is dismissed right after the share starts, so the listener's results arrive
        // while it is hidden.
        dismiss();
    }

    @Override
    public void show() {
        // The attributes are changed after super.show() so that they apply to the created window.
        // Full width plus bottom gravity lays the dialog along the bottom edge.
        super.show();
        Window window = getWindow();
        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void getData() {
        SharedPreferences preferences = mContext.getSharedPreferences("DATA", Activity.MODE_PRIVATE);
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Missing token or uid is sent as an empty string.
        map.put("token", preferences.getString("token", ""));
        map.put("uid", preferences.getString("uid", ""));
        map.put("account", "2");
        map.put("version", Version.PackageName(mContext));
        // The request runs on the io scheduler, and its callbacks run on the main thread.
        service.add_account(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted, onError and onNext all save the current marker and show the
                        // same toast, so any outcome blocks further requests until the TimeUtils
                        // value changes.
                        SPUtils.putString(mContext, "TimeUtils", TimeUtils.timeg(System.currentTimeMillis() / 1000 + ""));
                        ToastUtils.showToast(mContext, "金币+2");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SPUtils.putString(mContext, "TimeUtils", TimeUtils.timeg(System.currentTimeMillis() / 1000 + ""));
                        ToastUtils.showToast(mContext, "金币+2");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        SPUtils.putString(mContext, "TimeUtils", TimeUtils.timeg(System.currentTimeMillis() / 1000 + ""));
                        ToastUtils.showToast(mContext, "金币+2");
                    }
                });
    }

}
