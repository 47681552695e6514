/*
 * Receives the WeChat SDK callback after a login authorization or a share, and closes once the
 * result is handled. A successful authorization code is exchanged over Volley for an OAuth
 * response, and its unionid is used in one of two ways. If the "key" flag in the "WXBIAO"
 * preferences is unset it signs the user in through the app API; if it is "1" it binds that
 * unionid to the signed-in account. A successful share may call a coin-reward endpoint, and the
 * time of the last reward is kept in SPUtils under "TimeUtils". The Rx calls run on io threads and
 * deliver results on the main thread.
 */
package com.example.tz.tuozhe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.tz.tuozhe.Activity.Binding.BindingActivity;
import com.example.tz.tuozhe.Activity.Set.Askl;
import com.example.tz.tuozhe.Bean.UserInfoModel;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.SPUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.tuozhe.Weixin.WeiXinAuthApi;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Holds the unionid read from the OAuth response, not its access token; it is set in the
     * Volley listener and later sent as the "access_token" parameter.
     */
    private String    access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiXinAuthApi api= new WeiXinAuthApi();
        IWXAPI wxapi = api.getWXAPI();
        // handleIntent parses the launching intent and calls back onResp on this activity.
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth and share responses are handled; any other type goes straight to finish.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleLoginResult(baseResp);// 处理登录
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				/* 调用SendMessageToWX返回的回调 */
                handleShareResult(baseResp);
                break;
        }
        // The handlers only start asynchronous requests, so the activity finishes before their
        // results arrive.
        finish();
    }

    private void handleLoginResult(BaseResp baseResp) {
        // The cast relies on onResp calling this only for COMMAND_SENDAUTH responses.
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        final String code = resp.code;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
        // Only ERR_OK goes on to the token exchange; cancel and other error codes just show a
        // toast.
        getOauthAcces(code);

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消动作
                String msg = "授权取消";
                Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
                break;

            default:// 失败
                String msg1 = "授权失败";
                Toast.makeText(WXEntryActivity.this, msg1, Toast.LENGTH_SHORT).show();
                break;
        }

    }
    /***
     *   获得token
     * @param ccode  code
     */

    private void getOauthAcces(String ccode) {
        // The "key" value picks the path after the exchange: the default "0" signs in, "1" binds,
        // and any other value does nothing.
        final SharedPreferences data=getApplicationContext().getSharedPreferences("WXBIAO",MODE_PRIVATE);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The code from the auth response is used as an authorization_code grant, with
        // UrlUtils.WEIXIN supplying the host prefix.
        String url = UrlUtils.WEIXIN + "sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + ccode+"&grant_type=authorization_code";
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // getString throws JSONException when the response has no unionid, for
                            // example an error body. The catch only prints the trace, so neither
                            // login nor binding runs.
                            access_token = jsonObject.getString("unionid");
                            String v = Version.PackageName(getApplicationContext());
                            String key=data.getString("key","0");
                            if (key.equals("0")){
                                doThreeLogin("wx",v,access_token);
                            }else if (key.equals("1")){
                                //绑定
                                EventBus.getDefault().post(new Askl());
                                BindThreeLogin("wx",access_token);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Volley delivers both listener callbacks on the main thread.
        requestQueue.add(request);
    }
    /***
     * 第三方登录
     */
    private void doThreeLogin(final String type, String v, final String access_tok) {
        final ApiRet service=RetrofitUtils.getIntance().getAppService();
        Map<String ,String> params=new HashMap();
        params.put("version",v);
        params.put("type",type);
        params.put("access_token",access_tok);
        // Sends the package version, the type "wx" and the unionid to the app's third-party login
        // call.
        rx.Observable<UserInfoModel> loginCall=service.getOtherLogin(params);
        // The request runs on an io thread, and onNext runs on the main thread so it can start
        // activities and show toasts.
        loginCall.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoModel>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {


                    }

                    @Override
                    public void onNext(UserInfoModel info) {
                        UserInfoModel.DataBean data = info.getData();
                        // An empty login_name means the server account has no login name yet. The
                        // user data is still saved, and BindingActivity opens with type "1", the
                        // server token, and the unionid as "openid".
                        if (data.getLogin_name().isEmpty()){
                            UserManager manager = new UserManager(WXEntryActivity.this.getApplicationContext());
                            manager.setData(data.getToken(),data.getLogin_name(),data.getNick_name(),data.getSex(),data.getUid(),data.getUser_type(),data.getAvatar(),data.getUser_type(),data.getAddress(),data.getIntro(),data.getAccount(),data.getFollow_count(),data.getFollower_count(),data.getVip(),data.getQq_identify(),data.getWx_identify(),data.getWb_identify(),data.getRy_token());
                            Intent intent = new Intent(getApplicationContext(),BindingActivity.class);
                            //第三方
                            intent.putExtra("type","1");
                            intent.putExtra("token",data.getToken());
                            intent.putExtra("openid",access_tok);
                            finish();
                            startActivity(intent);

                        }else {
                            UserManager manager = new UserManager(WXEntryActivity.this.getApplicationContext());
                            manager.setData(data.getToken(),data.getLogin_name(),data.getNick_name(),data.getSex(),data.getUid(),data.getUser_type(),data.getAvatar(),data.getUser_type(),data.getAddress(),data.getIntro(),data.getAccount(),data.getFollow_count(),data.getFollower_count(),data.getVip(),data.getQq_identify(),data.getWx_identify(),data.getWb_identify(),data.getRy_token());
                            // The JPush alias is set to the uid, with sequence 0, only on the
                            // full-login path.
                            JPushInterface.setAlias(WXEntryActivity.this.getApplicationContext(),0,data.getUid());
                            Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                            // The home screen opens only when the account already has a login
                            // name.
                            startActivity(intent);
                            ToastUtils.showToast(WXEntryActivity.this.getApplicationContext(),"登录成功");
                            finish();
                        }

                    }
                });
    }

    /**
     *wx 绑定
     */
    private void BindThreeLogin( String type, String access_tok) {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        final ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", Version.PackageName(getApplicationContext()));
        // Binding uses the token saved in the "DATA" preferences; if none is saved, an empty
        // string is sent.
        params.put("token", preferences.getString("token",""));
        params.put("type", type);
        params.put("access_token", access_tok);
        rx.Observable<JsonObject> phonelogin = service.getThreeBind(params);
        phonelogin.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info.toString());
                            // The server's "message" is shown as it is, whether the binding worked
                            // or not. If the field is missing, the error is only printed.
                            String message = jsonObject.getString("message");

                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
    private void handleShareResult(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Logs the two values compared below.
                LogUtil.e("SPUtils=" + SPUtils.getString(WXEntryActivity.this, "TimeUtils"));
                LogUtil.e("SPUtils=" + TimeUtils.timeg((System.currentTimeMillis() / 1000) + ""));
                String time2 = SPUtils.getString(getApplicationContext(), "TimeUtils");
                String time1 = TimeUtils.timeg((System.currentTimeMillis() / 1000) + "");
                // A reward is requested only when the stored value differs from TimeUtils.timeg of
                // the current Unix time in seconds. If timeg returns the same string for two
                // shares, only the first share earns coins.
                if (!time2.equals(time1)) {

                    getData();
                }
                // The success toast shows whether or not a reward was requested.
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getData() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", preferences.getString("token", ""));
        params.put("uid", preferences.getString("uid", ""));
        // The amount "2" matches the "金币+2" toast shown on success.
        params.put("account", 2 + "");
        params.put("version", Version.PackageName(this.getApplicationContext()));
        rx.Observable<JsonObject> account = service.add_account(params);
        account.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The time value is saved only in onNext, so a failed request keeps the
                        // old value and the next successful share tries again.
                        SPUtils.putString(getApplicationContext(), "TimeUtils", TimeUtils.timeg((System.currentTimeMillis() / 1000) + ""));

                        ToastUtils.showToast(getApplicationContext(), "金币+" + 2);

                    }
                });

    }

}
