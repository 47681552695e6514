/*
 * Starts a WeChat login. Construction creates and registers an IWXAPI for the app id, then sends a
 * SendAuth request for the user-info scope. Before sending, login checks that the API object
 * exists and that the installed app supports the API, and shows a toast on the current
 * BaseActivity if a check fails.
 */
package com.example.tz.tuozhe.Weixin;

import android.content.Context;
import android.widget.Toast;

import com.example.tz.tuozhe.Common.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Weixin {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI mWXAPI;

    public Weixin(Context context) {
        // A new instance has no API object yet, so the constructor always takes this branch before
        // calling login.
        if(mWXAPI==null){
            registerToWeiXin(context);
        }
        login();
    }

    /**
     * 注册微信api
     */
    private void registerToWeiXin(Context context){
        mWXAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        //注册app
        mWXAPI.registerApp(WX_APP_ID);
    }

    public boolean isWXAPPInstalled() {
        if(mWXAPI==null){
            Toast.makeText(BaseActivity.getInstance(), "微信注册失败！", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }
    public void login(){
        if (!isWXAPPInstalled()) {
            Toast.makeText(BaseActivity.getInstance(), "您的手机未安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mWXAPI.isWXAppSupportAPI()) {
            Toast.makeText(BaseActivity.getInstance(), "您的手机微信版本太低！", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tuozhe";
        mWXAPI.sendReq(req);
    }
}
