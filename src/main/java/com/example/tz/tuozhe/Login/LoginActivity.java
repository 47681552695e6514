package com.example.tz.tuozhe.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.Binding.BindingActivity;
import com.example.tz.tuozhe.Activity.WangJiActivity;
import com.example.tz.tuozhe.Activity.ZhengShuActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.UserInfoModel;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.CaptchaUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Weixin.Weixin;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nis.captcha.Captcha;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录: with the mobile and password, or with an SMS code; registering; the forgotten password;
 * the agreements; WeChat and QQ. A login keeps the profile in "DATA" and closes the screen, and
 * the screen that opened it reads "DATA" again when it comes back.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "what" of the countdown tick that the Timer thread sends to the main thread.
     */
    private static final int CODE_MAIN = 1;
    //0 密码登录 1 验证码登录 2 注册
    private int mode = 0;
    private String user_type = "1";//1 业主 2 设计师
    private EditText mobile_number, pwd_number, code_number;
    private TextView act_title, get_code, sure, login_switch, login_register;
    private View code_box;
    private RadioGroup user_type_group;
    /**
     * Null until a code is sent, and null again once the countdown ends, because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer;
    /**
     * Seconds left before another code can be asked for. It goes back to 60 when the countdown
     * ends.
     */
    private int number = 60;
    private CaptchaUtils captchaUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_login);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        act_title = (TextView) findViewById(R.id.act_title);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        pwd_number = (EditText) findViewById(R.id.pwd_number);
        code_number = (EditText) findViewById(R.id.code_number);
        code_box = findViewById(R.id.code_box);
        get_code = (TextView) findViewById(R.id.get_code);
        sure = (TextView) findViewById(R.id.sure);
        login_switch = (TextView) findViewById(R.id.login_switch);
        login_register = (TextView) findViewById(R.id.login_register);
        user_type_group = (RadioGroup) findViewById(R.id.user_type_group);
        user_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice but the designer button counts as owner, "1".
                user_type = checkedId == R.id.shejishi ? "2" : "1";
            }
        });
        for (int id : new int[]{R.id.return_, R.id.get_code, R.id.sure, R.id.login_switch, R.id.login_register,
                R.id.forget_pwd, R.id.xieyi, R.id.yinsi, R.id.weixin_login, R.id.qq_login}) {
            findViewById(id).setOnClickListener(this);
        }
        setMode(0);
    }

    /**
     * Mode 0 shows the password only, 1 the code only, and 2 both plus the user type. Only mode 2
     * shows 注册 in the title and on the button.
     */
    private void setMode(int mode) {
        this.mode = mode;
        code_box.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        pwd_number.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        user_type_group.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        act_title.setText(mode == 2 ? "注册" : "登录");
        sure.setText(mode == 2 ? "注册" : "登录");
        login_switch.setText(mode == 0 ? "验证码登录" : "密码登录");
        login_register.setText(mode == 2 ? "已有账号？去登录" : "没有账号？立即注册");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.login_switch:
                // Toggles between 0 and 1. From registering it goes back to password login.
                setMode(mode == 0 ? 1 : 0);
                break;
            case R.id.login_register:
                // Toggles between 2 and 0. From code login it goes to registering.
                setMode(mode == 2 ? 0 : 2);
                break;
            case R.id.get_code:
                // The SMS code is asked for after the captcha hands back its token.
                captchaUtils = new CaptchaUtils(this);
                captchaUtils.setmListener(new CaptchaUtils.CodeListener() {
                    @Override
                    public void getCode(String validate) {
                        httpCode(validate);
                    }
                });
                captchaUtils.getCaptcha().validate();
                break;
            case R.id.sure:
                login();
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, WangJiActivity.class));
                break;
            case R.id.xieyi:
                intent = new Intent(this, ZhengShuActivity.class);
                intent.putExtra("xieyi", UrlUtils.HTML_XIEYI);
                startActivity(intent);
                break;
            case R.id.yinsi:
                intent = new Intent(this, ZhengShuActivity.class);
                intent.putExtra("xieyi", UrlUtils.YINSI_XIEYI);
                startActivity(intent);
                break;
            case R.id.weixin_login:
                // WXEntryActivity takes "0" as a login and "1" as binding WeChat to the account.
                getApplicationContext().getSharedPreferences("WXBIAO", MODE_PRIVATE).edit().putString("key", "0").commit();
                new Weixin(this);
                break;
            case R.id.qq_login:
                qqLogin();
                break;
        }
    }

    /**
     * Bound to the main looper, so ticks sent from the Timer's thread update the button on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN) {
                // The first tick shows "59 S" and the ticks count down to "0 S". The next one, at
                // -1, puts the label back, about 61 seconds after sending.
                get_code.setText(number + " S");
                if (number < 0) {
                    timer.cancel();
                    timer = null;
                    get_code.setText("获取验证码");
                    get_code.setClickable(true);
                    number = 60;
                }
            }
        }
    };

    class Time extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread, once a second. Views are touched only through mHandler.
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The captcha instance is shared, so it is released along with this screen.
        Captcha.getInstance().destroy();
        // Stops the countdown; the line below drops queued ticks, so none reaches the views of a
        // finished screen.
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //获取验证码
    private void httpCode(String validate) {
        // The number is checked only here, after the captcha has passed, not before the captcha is
        // shown.
        String phone = mobile_number.getText().toString();
        if (phone.isEmpty()) {
            ShowToast("请输入手机号！");
            return;
        }
        // Only the length is checked: exactly 11 characters. "138 1234 5678" with spaces is 13 and
        // fails.
        if (phone.length() != 11) {
            ShowToast("请输入正确的手机号！");
            return;
        }
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", phone);
        map.put("validate", validate);
        // The request runs on an io thread and its result arrives on the main thread, where toasts
        // and views can be used.
        app.getSendCode(map)
                .observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // The server's message is shown whatever the code.
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                // The first tick comes one second after sending, then one each
                                // second. The button takes no taps until the countdown puts its
                                // label back.
                                timer.schedule(new Time(), 1000, 1000);
                                get_code.setClickable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //密码登录 / 验证码登录 / 注册
    private void login() {
        // Checked in order: the mobile, then the password for modes 0 and 2, then the code for
        // modes 1 and 2. The first missing value shows its message and stops.
        String mobile = mobile_number.getText().toString();
        String pwd = pwd_number.getText().toString();
        String code = code_number.getText().toString();
        if (mobile.isEmpty()) {
            ShowToast("请输入手机号！");
            return;
        }
        if (mobile.length() != 11) {
            ShowToast("请输入正确的手机号！");
            return;
        }
        if (mode != 1 && pwd.isEmpty()) {
            ShowToast("请输入密码！");
            return;
        }
        if (mode != 0 && code.isEmpty()) {
            ShowToast("请输入验证码！");
            return;
        }
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);
        Observable<JsonObject> call;
        // Mode 0 sends pwd to getMobileLogin, mode 1 sends code to getdata, and mode 2 sends code,
        // pwd and user_type to getMobileRegister. All three replies are handled alike, so a
        // successful register also signs in.
        if (mode == 0) {
            map.put("pwd", pwd);
            call = app.getMobileLogin(map);
        } else if (mode == 1) {
            map.put("code", code);
            call = app.getdata(map);
        } else {
            map.put("code", code);
            map.put("pwd", pwd);
            map.put("user_type", user_type);
            call = app.getMobileRegister(map);
        }
        call.observeOn(AndroidSchedulers.mainThread())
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
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                // The same reply is read twice: into UserInfoModel for the
                                // profile, and as JSON for code, message and share_links, which
                                // UserInfoModel lacks.
                                UserInfoModel.DataBean data = new Gson().fromJson(jsonObject.toString(), UserInfoModel.class).getData();
                                save(data);
                                // HomeFragment reads the share link from "DATA" before scanning.
                                getSharedPreferences("DATA", MODE_PRIVATE).edit()
                                        .putString("share_links", json.getJSONObject("data").optString("share_links")).commit();
                                // Pushes for this user reach this device under the uid alias. 0 is
                                // the request's sequence number.
                                JPushInterface.setAlias(getApplicationContext(), 0, data.getUid());
                                // Only code "1" closes the screen. Otherwise the message stays up
                                // for another try.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The argument order is UserManager.setData's, so keep the two in step.
     */
    private void save(UserInfoModel.DataBean data) {
        new UserManager(getApplicationContext()).setData(data.getToken(), data.getLogin_name(), data.getNick_name(), data.getSex(), data.getUid(), data.getUser_type(), data.getAvatar(), data.getUser_type(), data.getAddress(), data.getIntro(), data.getAccount(), data.getFollow_count(), data.getFollower_count(), data.getVip(), data.getQq_identify(), data.getWx_identify(), data.getWb_identify(), data.getRy_token());
    }

    //QQ登录
    private void qqLogin() {
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A result without an openid ends here, with no message.
                String openid = ((JSONObject) o).optString("openid");
                if (!openid.isEmpty()) {
                    otherLogin(openid);
                }
            }

            @Override
            public void onError(UiError uiError) {
                ShowToast("授权失败！");
            }

            @Override
            public void onCancel() {
                ShowToast("授权取消！");
            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * As WXEntryActivity does for WeChat: an account with no mobile yet goes on to bind one.
     */
    private void otherLogin(final String openid) {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("type", "qq");
        // The QQ openid goes in the access_token field.
        map.put("access_token", openid);
        app.getOtherLogin(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfoModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoModel info) {
                        UserInfoModel.DataBean data = info.getData();
                        // The profile is saved whether or not a mobile is bound yet.
                        save(data);
                        // An empty login_name means there is no mobile yet. BindingActivity gets
                        // "qq", the token and the openid, and the push alias waits for a full
                        // login.
                        if (data.getLogin_name().isEmpty()) {
                            Intent intent = new Intent(getApplicationContext(), BindingActivity.class);
                            intent.putExtra("type", "qq");
                            intent.putExtra("token", data.getToken());
                            intent.putExtra("openid", openid);
                            startActivity(intent);
                        } else {
                            JPushInterface.setAlias(getApplicationContext(), 0, data.getUid());
                            ShowToast("登录成功");
                        }
                        // Closed either way, so backing out of binding does not return here.
                        finish();
                    }
                });
    }
}
