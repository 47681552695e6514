// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). WeChat is on this
// device, supports the API, and its user says yes: a request is answered as WeChat answers it, by
// starting the app's wxapi activity with the response in the intent: a sign-in (SendAuth) is
// authorised with a fresh code, a share (SendMessageToWX) is sent, and a payment (PayReq) is
// cancelled, so billing stays unpaid.
package com.tencent.mm.opensdk.openapi;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            // Always true here, while the real SDK checks whether WeChat is installed.
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            /**
             * WeChat's answer: it starts the app's wxapi activity (WXPayEntryActivity for a payment)
             * in the app's running process, whatever context the API was made with.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                // Nothing reaches WeChat: this reply is built here at once, while the real SDK
                // hands req to the WeChat app.
                boolean pay = req instanceof PayReq;
                Context app = ActivityThread.currentApplication();
                Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setClassName(app, app.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .putExtra("_wxapi_command_type", req.getType())
                        .putExtra("_wxapi_baseresp_errcode", pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK)
                        .putExtra("_wxapi_baseresp_transaction", req.transaction);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra("_wxapi_sendauth_resp_token", UUID.randomUUID().toString())
                            .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state);
                }
                app.startActivity(answer);
                return true;
            }

            /** Reads the response WeChat would put in the intent that opens the app's callback screen. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                    resp = auth;
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    resp = new SendMessageToWX.Resp();
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    resp = new PayResp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
