package com.example.tz.tuozhe.Pay;

import android.app.Activity;

import com.example.tz.tuozhe.Weixin.WeiXinAuthApi;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * Hands a server's payment order to the payment SDKs.
 */
public class PayControl {

    /**
     * The map holds WeChat's app-payment fields as the server sends them: appid, partnerid,
     * prepayid, noncestr, timestamp, package and sign. WeChat answers in wxapi.WXPayEntryActivity.
     */
    public static void payWeiXin(Map<String, String> data, Activity activity) {
        // Any key missing from the map leaves its field null, and the request is still sent.
        PayReq req = new PayReq();
        req.appId = data.get("appid");
        req.partnerId = data.get("partnerid");
        req.prepayId = data.get("prepayid");
        req.nonceStr = data.get("noncestr");
        req.timeStamp = data.get("timestamp");
        req.packageValue = data.get("package");
        req.sign = data.get("sign");
        // The request goes out through the shared API object that WeiXinAuthApi holds.
        WeiXinAuthApi.getWXAPI().sendReq(req);
    }

    /**
     * orderInfo is the signed Alipay order string; the result comes back to the listener on the
     * calling (main) thread.
     */
    public static void payAli(String orderInfo, Activity activity, AliPayReq.OnAliPayListener listener) {
        // Each payment gets its own AliPayReq, bound to this listener.
        new AliPayReq(listener).send(orderInfo, activity);
    }
}
