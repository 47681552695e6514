/*
 * Binds a phone number to an account reached through a third-party login, whose token, openid and
 * type come from the launching Intent. Tapping get_code builds a CaptchaUtils and starts its
 * captcha, and the captcha listener hands its result to httpCode. httpCode asks the server for an
 * SMS code and, on success, starts a one-second Timer. On each tick the Time task lowers number
 * and posts CODE_MAIN to mHandler, which changes the button text on the main thread. Tapping sure
 * runs sure(), which submits the phone, SMS code and chosen user type, then stores the profile
 * through UserManager, sets the push alias and opens HomeActivity.
 */
package com.example.tz.tuozhe.Activity.Binding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.CaptchaUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.HomeActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.netease.nis.captcha.Captcha;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定手机
 */

public class BindingActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup binding_regp;
    private RadioButton yezhu, shejishi;
    /**
     * User type sent as user_type. It starts as "2" and only the radio group listener in initClick
     * changes it, so a user who never touches the group is submitted as "2".
     */
    private String yz_sjs = "2";//1 业主 2 设计师
    private EditText mobile_number, code_number;
    private TextView get_code, sure;
    private SharedPreferences data;
    /**
     * Copied from the input in sure() and read again in the bind callback, so the stored mobile is
     * the one that was submitted rather than whatever the field holds later.
     */
    private String mobile;
    /**
     * The only message code mHandler handles; Time sends it once per tick.
     */
    private static final int CODE_MAIN = 1;
    /**
     * Created in httpCode on a successful send and set back to null when the countdown ends, so
     * null means no countdown is running.
     */
    private Timer timer;
    /**
     * Seconds remaining. Time lowers it on the Timer thread, mHandler reads it on the main thread,
     * and it is reset to 60 once it drops below zero.
     */
    private int number = 60;
    CaptchaUtils captchaUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    /**
     * Builds a fresh CaptchaUtils on each get_code tap. Its listener receives the captcha result
     * and forwards it to httpCode as the validate value.
     */
    private void initCaptcha() {
        captchaUtils = new CaptchaUtils(this);
        captchaUtils.setmListener(new CaptchaUtils.CodeListener() {
            @Override
            public void getCode(String code) {
                httpCode(code);//发送code
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the captcha singleton and drops queued CODE_MAIN messages so no late tick
        // updates get_code after the activity is gone.
        Captcha.getInstance().destroy();
        mHandler.removeCallbacksAndMessages(null);
        // When the DATA preferences still lack mobile_name or user_type, UserManager.setData is
        // called with a fixed set of default values; when both are present nothing is written.
        if (data.getString("mobile_name", "").isEmpty() || data.getString("user_type", "").isEmpty()) {
            new UserManager(getApplicationContext()).setData("", "1", "1", "1", "1", "", "1", "0",
                    "1", "1", "0", "0", "0", "", "", "", "", "");
        }
    }

    private void initview() {
        // Mode 0 is Context.MODE_PRIVATE. The same "DATA" store supplies the profile fields copied
        // in sure() and is checked in onDestroy.
        data = getApplicationContext().getSharedPreferences("DATA", 0);
        binding_regp = (RadioGroup) findViewById(R.id.binding_regp);
        yezhu = (RadioButton) findViewById(R.id.yezhu);
        shejishi = (RadioButton) findViewById(R.id.shejishi);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        code_number = (EditText) findViewById(R.id.code_number);
        get_code = (TextView) findViewById(R.id.get_code);
        sure = (TextView) findViewById(R.id.sure);

        TextView  act_title  = (TextView) findViewById(R.id.act_title);
        act_title.setText("绑定手机号");

        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
        initClick();
    }

    private void initClick() {
        binding_regp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the user_type code: shejishi gives "2" and yezhu
                // gives "1". Any other id leaves yz_sjs unchanged.
                switch (checkedId) {
                    case R.id.shejishi:
                        yz_sjs = "2";
                        break;
                    case R.id.yezhu:
                        yz_sjs = "1";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // The captcha is checked before any SMS request; httpCode runs only once the
                // captcha listener reports a result.
                initCaptcha();
                captchaUtils.getCaptcha().validate();
                break;
            case R.id.sure:
                sure();
                break;
        }
    }

    /**
     * Bound to the main looper so Time, which runs on the Timer's background thread, can update
     * get_code through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_MAIN:
                    // Each tick shows the remaining seconds, for example "59 S" after the first
                    // second.
                    get_code.setText(number + " S");
                    // Worked trace from 60: the 60th tick shows "0 S". The 61st makes number -1,
                    // which cancels and clears the timer, restores the label, re-enables the
                    // button and resets number to 60 for the next request.
                    if (number < 0) {
                        timer.cancel();
                        timer = null;
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                        number = 60;
                    }
                    break;
            }
        }
    };

    // 验证码倒计时

    class Time extends TimerTask {
        /**
         * Runs on the Timer thread. It only lowers the count and signals, leaving all view work to
         * mHandler.
         */
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }


    /**
     * Checks the phone locally, then sends it with the captcha result and package version. The
     * server's message is shown whatever the outcome, and only code "1" starts the countdown and
     * disables get_code.
     */
    private void httpCode(final String validate) {
        final String phone = mobile_number.getText().toString();
        if (phone.isEmpty()) {
            Toast.makeText(BindingActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(BindingActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        } else {
            ApiRet app = RetrofitUtils.getIntance().getAppService();
            Map<String, String> map = new HashMap<>();
            map.put("version", Version.PackageName(getApplicationContext()));
            map.put("mobile", phone);
            map.put("validate", validate);
            // The request runs on an io thread and results are delivered on the main thread, so
            // the callbacks may touch views.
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
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                String message = jsonObject1.getString("message");
                                String code = jsonObject1.getString("code");
                                ShowToast(message);
                                if (code.equals("1")) {
                                    // Reuses a Timer that is still set. mHandler is the only place
                                    // that cancels the Timer and it nulls it there, so a new one
                                    // is made after each finished countdown.
                                    if (timer == null) {
                                        timer = new Timer();
                                    }
                                    // First tick after one second, then one every second.
                                    timer.schedule(new Time(), 1000, 1000);
                                    get_code.setClickable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Validates in order: phone present, code present, phone length 11. The first failure shows a
     * toast and stops.
     */
    private void sure() {
        mobile = mobile_number.getText().toString();
        String code = code_number.getText().toString();
        if (mobile.isEmpty()) {
            Toast.makeText(BindingActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (code.isEmpty()) {
            Toast.makeText(BindingActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mobile.length() != 11) {
            Toast.makeText(BindingActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // token and openid come from the Intent that started this activity.
        map.put("token", getIntent().getStringExtra("token"));
        map.put("openid", getIntent().getStringExtra("openid"));
        map.put("mobile", mobile);
        String type = "";
        // "qq" maps to type "2" and any other value to "1". The "type" extra must be non-null for
        // this comparison.
        if (getIntent().getStringExtra("type").equals("qq")) {
            type = "2";
        } else {
            type = "1";
        }
        map.put("type", type);// qq 为 2，其余为 1
        map.put("code", code);
        // Sends whichever user type the radio group last selected.
        map.put("user_type", yz_sjs);
        app.getBinDing(map)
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
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            String message = jsonObject1.getString("message");
                            Toast.makeText(BindingActivity.this, message, Toast.LENGTH_SHORT).show();
                            String code = jsonObject1.getString("code");
                            // On code "1", UserManager.setData receives the submitted mobile and
                            // user type and the DATA values for every other field. Any other code
                            // changes nothing beyond the toast.
                            if (code.equals("1")) {
                                new UserManager(getApplicationContext()).setData(data.getString("token", ""),
                                        mobile,
                                        data.getString("nick_name", ""),
                                        data.getString("sex", ""),
                                        data.getString("uid", ""),
                                        yz_sjs,
                                        data.getString("avatar", ""),
                                        data.getString("state", ""),
                                        data.getString("address", ""),
                                        data.getString("intro", ""),
                                        data.getString("account", ""),
                                        data.getString("follow", ""),
                                        data.getString("follower", ""),
                                        data.getString("vip", ""),
                                        data.getString("is_qq", ""),
                                        data.getString("is_weixin", ""),
                                        data.getString("is_weibo", ""),
                                        data.getString("ry_token", "")
                                );
                                // 绑定推送别名
                                JPushInterface.setAlias(getApplicationContext(), 0, data.getString("uid", ""));
                                // Home is opened only after the profile and alias are set, and
                                // finish() removes this screen so back does not return to binding.
                                Intent intent = new Intent(BindingActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
