package com.example.tz.tuozhe.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改密码: the old password and the new one twice.
 */
public class AmendActivity extends BaseActivity implements View.OnClickListener {
    private EditText old_pwd, new_pwd, again_pwd;
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_amend);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("修改密码");
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        again_pwd = (EditText) findViewById(R.id.again_pwd);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.sure:
                sure();
                break;
        }
    }

    /**
     * Checks are done before sending: all three fields must be filled and the new password must
     * match its repeat. Only the old and new passwords are sent; the repeat stays local.
     */
    private void sure() {
        String old = old_pwd.getText().toString();
        String pwd = new_pwd.getText().toString();
        if (old.isEmpty() || pwd.isEmpty() || again_pwd.getText().toString().isEmpty()) {
            ShowToast("请完善信息！");
            return;
        }
        // The comparison is exact with no trim, so a trailing space counts as a difference.
        if (!pwd.equals(again_pwd.getText().toString())) {
            ShowToast("两次输入的密码不一致！");
            return;
        }
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // The token comes from the "DATA" preferences and is "" when none is stored.
        map.put("token", data.getString("token", ""));
        map.put("old_pwd", old);
        map.put("pwd", pwd);
        app.getXiuPassword(map)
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
                            ShowToast(json.getString("message"));
                            // The server's message is shown on every outcome, but the screen
                            // closes only on code "1".
                            if (json.getString("code").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
