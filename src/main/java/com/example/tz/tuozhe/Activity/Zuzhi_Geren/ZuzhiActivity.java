/*
 * Collects an organization's industry, unit name and mobile number, gets an SMS verification code
 * for that number, checks the code, and on success hands the three values to UpImageActivity.
 * Clicks go through onClick, which validates the fields and then calls getCode or VerifyCode. Both
 * send a parameter map through the Retrofit service and read the "message" field of the JSON
 * reply. A Timer and the main-thread mHandler share the number counter to run a 60-second
 * countdown on the code button after a successful send.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ZuzhiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first successful send and set back to null when the countdown ends, because a
     * cancelled Timer cannot schedule again; null means no countdown is running.
     */
    private Timer timer;
    /**
     * Seconds left on the resend countdown; Time decrements it on the timer thread and mHandler
     * reads it on the main thread, resetting it to 60 when the countdown finishes.
     */
    private int number = 60;
    /**
     * Message code that links Time's ticks to mHandler; handleMessage ignores any other value.
     */
    private static final int CODE_MAIN = 3;
    private ImageView return_;
    private EditText hangye_ed;
    private EditText danwei_ed;
    private EditText shouji_ed;
    private EditText yanzhengma_ed;
    private Button get_code;
    private TextView sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuzhi);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    /**
     * Binds the views from activity_zuzhi and routes the three clickable views to onClick; it must
     * run after setContentView, or findViewById finds nothing to bind.
     */
    private void initview() {
        return_ = findViewById(R.id.return_);
        hangye_ed = findViewById(R.id.hangye_ed);
        danwei_ed = findViewById(R.id.danwei_ed);
        shouji_ed = findViewById(R.id.shouji_ed);
        yanzhengma_ed = findViewById(R.id.yanzhengma_ed);
        get_code = findViewById(R.id.get_code);
        sure=findViewById(R.id.sure);
        return_.setOnClickListener(this);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so handleMessage does not update the button after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.get_code://获取验证码
                String hangye = hangye_ed.getText().toString();
                String danwei = danwei_ed.getText().toString();
                String shouji = shouji_ed.getText().toString();
                // A code request needs industry, unit and phone all non-empty; the phone check
                // only counts characters, so any 11-character entry reaches getCode.
                if (hangye.isEmpty() || danwei.isEmpty() || shouji.isEmpty()) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (shouji.length()!=11){
                        Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }else {
                        getCode(shouji);
                    }
                }
                break;
            case R.id.sure://验证
                String hangye1 = hangye_ed.getText().toString();
                String danwei1 = danwei_ed.getText().toString();
                String shouji1 = shouji_ed.getText().toString();
                String yanzheng1 = yanzhengma_ed.getText().toString();
                // Same checks as the code request plus a non-empty verification code; VerifyCode
                // reads the fields again itself rather than taking these values.
                if (hangye1.isEmpty() || danwei1.isEmpty() || shouji1.isEmpty()||yanzheng1.isEmpty()) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (shouji1.length()!=11){
                        Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }else {
                        VerifyCode();
                    }
                }
                break;
        }
    }

    /**
     * Sends version, mobile and code to getYanCode on the io scheduler and handles the reply on
     * the main thread; only the exact message "Success" moves on.
     */
    private void VerifyCode() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",shouji_ed.getText().toString());
        map.put("code", yanzhengma_ed.getText().toString());
        appService.getYanCode(map)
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
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // On success the three typed fields go to UpImageActivity as extras
                            // and this screen finishes, so back does not return to it; any other
                            // message is shown as a toast.
                            if (object.getString("message").equals("Success")){
                                Intent intent = new Intent(getApplicationContext(), UpImageActivity.class);
                                intent.putExtra("hangye", hangye_ed.getText().toString());
                                intent.putExtra("danwei", danwei_ed.getText().toString());
                                intent.putExtra("shouji", shouji_ed.getText().toString());
                                startActivity(intent);
                                finish();
                            }else {
                                Toast.makeText(ZuzhiActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts version and mobile to getStyCode; the server message is always toasted, and only the
     * exact text "发送成功" starts the countdown.
     */
    private void getCode(String mobile) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile", mobile);
        appService.getStyCode(map)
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
                            JSONObject object = new JSONObject(jsonObject.toString());
                            Toast.makeText(ZuzhiActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            if (object.getString("message").equals("发送成功")) {
                                if (timer == null) {
                                    timer = new Timer();
                                }
                                // First tick after one second, then one every second; the button
                                // stays unclickable until mHandler ends the countdown.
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
     * Runs on the Timer's background thread, so it only changes the counter and posts CODE_MAIN,
     * leaving all view work to mHandler.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);
        }
    }

    /**
     * Bound to the main looper so button updates run on the UI thread. Trace from 60: ticks show
     * "59 S" down to "0 S"; the 61st tick makes number -1, briefly writes "-1 S", then cancels and
     * clears the timer, restores the label and clickability, and resets number to 60.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_MAIN) {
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
}
