package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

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
 * Designer verification form: send an SMS code, check the code, then submit name, mobile, WeChat
 * and organization with the portfolio flag.
 */
public class RenZhengNewActivity extends BaseActivity implements View.OnClickListener {

    private static final int CODE_MAIN=3;
    private Timer timer;
    private EditText mobile_ed,code_ed,weixin_ed,gongsi_ed,name_ed;
    private SharedPreferences data;
    private TextView act_title,get_code;
    /**
     * Countdown seconds for the resend button; it is reset to 60 after the countdown runs out.
     */
    private int number = 60;
    private String hava_Case;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng_new);
        StatusBarCompat.setStatusBarColor(RenZhengNewActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getApplicationContext().getSharedPreferences("DATA",MODE_PRIVATE);
        // Matches the default radio choice; "1" means a portfolio exists and "2" means none.
        hava_Case = "1";
        name_ed = (EditText) findViewById(R.id.name_ed);

        act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("认证申请");

        mobile_ed = (EditText) findViewById(R.id.mobile_ed);
        get_code = (TextView) findViewById(R.id.get_code);
        code_ed = (EditText) findViewById(R.id.code_ed);
        weixin_ed = (EditText) findViewById(R.id.weixin_ed);
        gongsi_ed = (EditText) findViewById(R.id.gongsi_ed);

        TextView sure = (TextView) findViewById(R.id.sure);

        RadioGroup rg_home_button = (RadioGroup) findViewById(R.id.rg_home_button);
        // 添加监听事件
        rg_home_button
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // 参数checkedId就是RadioButton的ID

                        switch (checkedId) {
                            case R.id.radiobutton_you:
                                // 有作品集
                                hava_Case="1";
                                break;
                            case R.id.radiobutton_wu:
                                // 无作品集
                                hava_Case="2";
                                break;

                            default:
                                break;
                        }
                    }
                });
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                String mobile = mobile_ed.getText().toString();
                // Only the length is checked, not the digits; the same rule is repeated on submit.
                if (mobile.length()!=11){
                    ShowToast("请输入正确的手机号");
                    break;
                }
                getCode(mobile);
                break;
            case R.id.sure:
                //验证码
                String mobile_sure = mobile_ed.getText().toString();
                String code = code_ed.getText().toString();
                if (mobile_sure.length()!=11){
                    ShowToast("请输入正确的手机号");
                    return;
                }
                if (code.isEmpty()) {
                    ShowToast("请输入验证码");
                    return;
                }
                VerifyCode();
                break;
        }
    }

    /**
     * The code is verified first, and the form is submitted only when the message equals "Success"
     * exactly.
     */
    private void VerifyCode() {
        ApiRet service  = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",mobile_ed.getText().toString());
        map.put("code",code_ed.getText().toString());
        service.getYanCode(map)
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
                    public void onNext(JsonObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("message").equals("Success")) {
                                Sure();
                            }else {
                                ShowToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });

    }

    private void Sure() {
        String name = name_ed.getText().toString();
        String mobile = mobile_ed.getText().toString();
        String wechat = weixin_ed.getText().toString();
        String organization = gongsi_ed.getText().toString();

        // Runs after a successful code check, so an incomplete form means the user must verify the
        // code again.
        if (name.isEmpty()||mobile.isEmpty()||wechat.isEmpty()||organization.isEmpty()){
            ShowToast("请完善信息");
            return;
        }

        ApiRet service  = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("wechat",wechat);
        map.put("organization",organization);
        map.put("is_case",hava_Case);
        service.getStyRen(map)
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
                    public void onNext(JsonObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Success is detected by code "1", unlike the verify step, which
                            // compares the message text.
                            if (jsonObject.getString("code").equals("1")) {
                                Intent intent = new Intent(getApplicationContext(),RenzhengSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                ShowToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getCode(String mobile) {

        ApiRet service  = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",mobile);
        service.getStyCode(map)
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
                    public void onNext(JsonObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            ShowToast(jsonObject.getString("message"));
                            // The button is locked only when the message text matches exactly; any
                            // other wording leaves it clickable.
                            if (jsonObject.getString("message").equals("发送成功")) {
                                get_code.setClickable(false);
                                get_code.setTextColor(0xff999999);
                                get_code.setBackgroundResource(R.drawable.yuyue_biankuang_hui);
                                // A timer is reused if one exists, so a second schedule would run
                                // two tasks on it and speed up the countdown.
                                if (timer==null){
                                    timer= new Timer();
                                }
                                timer.schedule(new Time(), 1000, 1000);
                                get_code.setClickable(false);
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Runs on the timer thread; it only decrements and hands UI work to the main looper.
     */
    class Time extends TimerTask {

        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }
    /**
     * Bound to the main looper so views are touched on the UI thread.
     */
    Handler mHandler=new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_MAIN:
                    get_code.setText(number +" S");
                    // The label briefly shows "-1 S" before the reset because the text is set
                    // before this check, so the countdown runs about 61 ticks.
                    if (number < 0) {
                        timer.cancel();
                        timer = null;
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                        get_code.setTextColor(0xff273549);
                        get_code.setBackgroundResource(R.drawable.yuyue_biankuang);
                        number = 60;
                        return;
                    }
                    break;


                default:
                    break;
            }

        }
    };
}
