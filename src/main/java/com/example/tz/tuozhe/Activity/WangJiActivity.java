/*
 * Resets a password using an SMS code. Tapping the code button runs a captcha; its validate result
 * goes to httpCode, which checks the phone number and asks the server to send a code. On success a
 * Timer ticks once a second on its own thread and posts to a main-thread Handler, which shows the
 * countdown and re-enables the button after it runs out. sure() checks the phone, code and new
 * password and submits them, and closes the screen only when the server's message reports success.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.CaptchaUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.Version;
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

public class WangJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only message type mHandler handles: one countdown tick.
     */
    private static final int CODE_MAIN = 1;
    private EditText mobile_number;
    private EditText code_number;
    private TextView get_code;
    private EditText name_massage;
    private SharedPreferences data;
    /**
     * Seconds left on the countdown, shared by the timer thread and the handler. httpCode and sure
     * declare a local String with the same name that hides this field.
     */
    private int number=60;
    /**
     * Null while no countdown is running. The handler sets it back to null when the countdown
     * ends.
     */
    private Timer timer;
    CaptchaUtils captchaUtils = null;
    /**
     * TimerTask runs on the Timer's thread, so each tick is passed to this main-looper handler to
     * update the button. Example: the first tick turns 60 into 59 and shows "59 S". After 60 ticks
     * "0 S" shows; tick 61 reaches -1, which cancels the timer and restores the button.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_MAIN:
                    get_code.setText(number+" S");
                    if (number<0){
                        timer.cancel();
                        timer=null;
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                        // Reset so the next countdown starts again from 60.
                        number=60;
                    }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji);
        //设置状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }
    /**
     * Creates a new CaptchaUtils on each code-button tap; a successful validation hands its
     * validate string to httpCode.
     */
    private void initCaptcha() {
        captchaUtils = new CaptchaUtils(this);
        captchaUtils.setmListener(new CaptchaUtils.CodeListener() {
            @Override
            public void getCode(String validate) {
                httpCode(validate);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops queued ticks from touching views after the activity is
        // destroyed.
        Captcha.getInstance().destroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initview() {
        data =getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        mobile_number = (EditText) findViewById(R.id.mobile_number);
        code_number = (EditText) findViewById(R.id.code_number);
        name_massage = (EditText) findViewById(R.id.name_massage);
        get_code = (TextView) findViewById(R.id.get_code);
        TextView sure = (TextView) findViewById(R.id.sure);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The captcha must pass before any SMS request is sent, because httpCode only runs
                // from its callback.
                initCaptcha();
                captchaUtils.getCaptcha().validate();
                break;
            case R.id.sure:
                sure();
                break;
        }
    }

    /**
     * Only checks that the phone number is non-empty and exactly 11 characters; the captcha's
     * validate string is sent along with it.
     */
    private void httpCode(String validate) {
        String number = mobile_number.getText().toString();
        //获取验证码
        if (number.isEmpty()) {
            Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (number.length() != 11) {
                Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Version and token come from TzApp here, while sure() reads them from Version and the
        // "DATA" preferences.
        map.put("version", TzApp.getVersion());
        map.put("token",TzApp.getToken());
        map.put("validate",validate);
        map.put("mobile",number);
        apiRet.getWangJiCode(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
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

                            JSONObject object=new JSONObject(jsonObject.toString());
                            // Only code "1" starts the countdown; any other code shows the
                            // server's message and leaves the button active.
                            if(object.getString("code").equals("1")){

                                // Reuses a timer if one exists; the handler nulls it at the end of
                                // a countdown, so a later send creates a new one.
                                if(timer==null){
                                    timer=new Timer();
                                }
                                // First tick after one second, then one every second.
                                timer.schedule(new Time(),1000,1000);
                                // Disabled until the handler restores it when number drops below
                                // 0.
                                get_code.setClickable(false);
                                ToastUtils.showToast(WangJiActivity.this,"发送成功");
                            }else{
                                String mes=object.getString("message");
                                Toast.makeText(WangJiActivity.this, mes, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * One countdown step: decrements number on the timer thread and asks mHandler to show it.
     */
    class Time extends TimerTask{
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    /**
     * Requires all three fields and an 11-character phone number before submitting the mobile,
     * code and new password.
     */
    private void sure(){
        String number=mobile_number.getText().toString();
        String CodeNumber=code_number.getText().toString();
        String pwd=name_massage.getText().toString();
        if(number.isEmpty()||CodeNumber.isEmpty()||pwd.isEmpty()){
            Toast.makeText(this,"请完善信息！",Toast.LENGTH_SHORT).show();
            return;
        }else{
            if (number.length() != 11) {
                Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                return;
            }
            ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
            Map<String, String> map = new HashMap<>();
            map.put("version", Version.PackageName(getApplicationContext()));
            map.put("token",data.getString("token",""));
            map.put("mobile",number);
            map.put("code",CodeNumber);
            map.put("pwd",pwd);
            apiRet.getXiuGaiPWD(map).observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }
                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        JSONObject object=new JSONObject(jsonObject.toString());
                        String message=object.getString("message");
                        Toast.makeText(WangJiActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Success is judged by the exact message text, not by a code; the message
                        // is shown in every case.
                        if(message.equals("修改成功")){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }


    }
}
