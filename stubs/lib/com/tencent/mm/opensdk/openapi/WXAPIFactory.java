// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). No WeChat app is on
// this device: the API says so, sends nothing, and reads back only a response an intent carries.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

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

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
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
