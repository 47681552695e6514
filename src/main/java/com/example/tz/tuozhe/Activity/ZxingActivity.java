package com.example.tz.tuozhe.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码登录: confirms the web login of the scanned QR code. "port" is the scanned login address
 * (with its query), "user_uniq" the user's id; the user's token goes with them.
 */
public class ZxingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "DATA" preferences a login writes. They are read here only for the token.
     */
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_zxing);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("扫码登录");
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                // Sent as params to the scanned address itself, so any query that address carries
                // stays in the URL.
                Map<String, String> map = new HashMap<>();
                map.put("version", Version.PackageName(getApplicationContext()));
                // An empty token is sent when no one is signed in.
                map.put("token", data.getString("token", ""));
                map.put("user_uniq", getIntent().getStringExtra("user_uniq"));
                OkHttpUtils.post()
                        .url(getIntent().getStringExtra("port"))
                        .params(map)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A network failure keeps the screen open, so the user can confirm
                                // again or cancel.
                                ShowToast("登录失败");
                            }

                            @Override
                            public void onResponse(Call call, String response) {
                                // The server's message is shown whatever the result, and only code
                                // "1" closes the screen. A reply without "message" shows nothing.
                                // One without "code" shows the message and stays open.
                                try {
                                    JSONObject json = new JSONObject(response);
                                    ShowToast(json.getString("message"));
                                    if (json.getString("code").equals("1")) {
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
        }
    }
}
