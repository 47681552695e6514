/*
 * Collects a name, an ID number and an 11-character phone number, requests an SMS code and checks
 * it with the server before moving on to JobMessageActivity. Both buttons run the same local
 * checks. get_code calls getCode, which starts a countdown on success: a Timer thread decrements
 * number every second and posts CODE_MAIN to a main-looper Handler, which redraws the button and
 * resets everything once number drops below zero. sure calls VerifyCode, and only a "Success"
 * message forwards the three fields and closes this screen.
 */
package com.example.tz.tuozhe.Activity.Personage;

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

public class PersonageMessageActivity extends BaseActivity implements View.OnClickListener {
    private Button get_code;

    /**
     * Message code that marks one countdown tick for mHandler.
     */
    private static final int CODE_MAIN =3;

    private EditText yanzhengma_ed;

    private EditText name_ed,number_ed,shouji_ed;
    private ImageView return_;
    private TextView sure;
    /**
     * Created lazily in getCode and set back to null when the countdown ends.
     */
    private Timer timer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_message);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));

        initview();
    }

    private void initview() {
        name_ed=findViewById(R.id.name_ed);
        number_ed=findViewById(R.id.number_ed);
        shouji_ed=findViewById(R.id.shouji_ed);
        yanzhengma_ed=findViewById(R.id.yanzhengma_ed);

        return_=findViewById(R.id.return_);
        get_code=findViewById(R.id.get_code);
        sure=findViewById(R.id.sure);

        return_.setOnClickListener(this);
        get_code.setOnClickListener(this);
        sure.setOnClickListener(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued tick messages so the handler does not touch get_code after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
            case R.id.get_code:
                String names=name_ed.getText().toString();
                String numbers=number_ed.getText().toString();
                String shoujis=shouji_ed.getText().toString();
                if (names.isEmpty()||numbers.isEmpty()||shoujis.isEmpty()){
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked, so any 11 characters pass, digits or not.
                if (shoujis.length()!=11){
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!personIdValidation(numbers)){
                    Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Passes the value already read. VerifyCode, by contrast, reads the fields again
                // when it sends its request.
                getCode(shoujis);
                break;
            case R.id.sure:
                String name=name_ed.getText().toString();
                // Inside this case the local String number hides the int countdown field of the
                // same name.
                String number=number_ed.getText().toString();
                String shouji=shouji_ed.getText().toString();
                // Unlike get_code, this button also requires the verification code field.
                if (name.isEmpty()||number.isEmpty()||shouji.isEmpty()||yanzhengma_ed.getText().toString().isEmpty()){
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shouji.length()!=11){
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!personIdValidation(number)){
                    Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                VerifyCode();
                break;
        }
    }
    /*验证验证码是否正确*/
    private void VerifyCode() {
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",shouji_ed.getText().toString());
        map.put("code",yanzhengma_ed.getText().toString());
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can start activities and show toasts.
        apiRet.getYanCode(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            // Converts the Gson JsonObject to org.json by text. A missing
                            // "message" key throws JSONException, which is only printed.
                            JSONObject object=new JSONObject(json.toString());
                            if (object.getString("message").equals("Success")){
                                // The extras are read from the fields when the response arrives,
                                // not when sure was tapped.
                                Intent intent=new Intent(getApplicationContext(), JobMessageActivity.class);
                                intent.putExtra("name",name_ed.getText().toString());
                                intent.putExtra("number",number_ed.getText().toString());
                                intent.putExtra("shouji",shouji_ed.getText().toString());
                                startActivity(intent);
                                finish();
                            }else {
                                Toast.makeText(PersonageMessageActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*获取验证码*/
    private void getCode(String phoneNumber) {
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("mobile",phoneNumber);
        apiRet.getStyCode(map)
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
                    public void onNext(JsonObject json) {
                        try {
                            JSONObject object=new JSONObject(json.toString());
                            // Every reply's message is shown, but only the exact success text
                            // starts the countdown.
                            Toast.makeText(PersonageMessageActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            if (object.getString("message").equals("发送成功")){

                                if(timer==null){
                                    // An existing timer is reused. Because the button is disabled
                                    // right after, no second countdown task can be scheduled while
                                    // one is running.
                                    timer=new Timer();
                                }
                                // The first tick comes after 1 s and then one every 1 s after
                                // that.
                                timer.schedule(new PersonageMessageActivity.Time(),1000,1000);
                                get_code.setClickable(false);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*身份证验证*/
    public boolean personIdValidation(String text) {
        // matches needs the whole string to fit, so it accepts 15 digits, 18 digits, or 17 digits
        // followed by x or X. For example, 16 digits fails, and 17 digits plus "X" passes. No
        // checksum is computed.
        return text.matches("[0-9]{17}x")||text.matches("[0-9]{15}")||text.matches("[0-9]{18}")||text.matches("[0-9]{17}X");
    }

    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and read on the main
     * thread.
     */
    private int number=60;
    /**
     * Bound to the main looper so handleMessage can change get_code even though ticks come from
     * the Timer thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case CODE_MAIN:
                    // Trace: ticks show 59 S down to 0 S. On the 61st tick number is -1, and the
                    // block below replaces the text at once, so the button is usable again after
                    // about 61 s.
                    get_code.setText(number +" S");
                    if (number<0){
                        timer.cancel();
                        timer=null;
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                        // Resets the counter so the next successful request counts down from 60
                        // again.
                        number=60;
                    }
                    break;
            }
        }
    };


    /**
     * Runs on the Timer's own thread, so it only changes the counter and hands the UI update to
     * mHandler.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            number--;
            mHandler.sendEmptyMessage(CODE_MAIN);

        }

    }
}
