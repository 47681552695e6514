package com.example.tz.tuozhe.Activity.Personage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.RenzhengSuccessActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of the personal verification: shows what the earlier steps collected and the cropped
 * photo, and sends the application with the photo.
 */
public class PoSureActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences data;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_sure);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // The token is read from the "DATA" preferences; an empty token is sent when none is
        // stored.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("确认信息");
        // The fields come from the earlier steps. A missing extra shows as "null", because string
        // concatenation turns null into "null". Any type other than "2" is shown as 个人.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.info)).setText("姓名：" + intent.getStringExtra("name")
                + "\n身份证号：" + intent.getStringExtra("number")
                + "\n手机号：" + intent.getStringExtra("shouji")
                + "\n身份：" + ("2".equals(intent.getStringExtra("type")) ? "机构" : "个人")
                + "\n所在单位：" + intent.getStringExtra("zuzhi")
                + "\n个人简介：" + intent.getStringExtra("geren"));
        // The "uri" extra is a plain file path. When it is missing, new File throws
        // NullPointerException and the page does not open.
        file = new File(intent.getStringExtra("uri"));
        Glide.with(this).load(file).into((ImageView) findViewById(R.id.photo));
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
                // The fields are read again from the intent, not from the text on screen, so the
                // request carries exactly what the earlier steps passed.
                Intent intent = getIntent();
                Map<String, String> map = new HashMap<>();
                map.put("version", Version.PackageName(getApplicationContext()));
                map.put("token", data.getString("token", ""));
                map.put("name", intent.getStringExtra("name"));
                map.put("id_number", intent.getStringExtra("number"));
                map.put("mobile", intent.getStringExtra("shouji"));
                map.put("organization", intent.getStringExtra("zuzhi"));
                map.put("intro", intent.getStringExtra("geren"));
                map.put("type", intent.getStringExtra("type"));
                send(this, map, file);
                break;
        }
    }

    /**
     * Sends a designer application with its photo (file "image"); on success the success page
     * replaces the screen.
     */
    public static void send(final BaseActivity activity, Map<String, String> map, File file) {
        // The photo goes as the multipart part "image" under its own file name, and map supplies
        // the text fields.
        OkHttpUtils.post()
                .addFile("image", file.getName(), file)
                .url(UrlUtils.ST_RENZHENG)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The sure button stays active, so the user can send again.
                        activity.ShowToast("提交失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // code is compared as a string, and "1" means accepted. A missing code
                            // or message throws JSONException, which is only logged, and the page
                            // stays as it is.
                            if (json.getString("code").equals("1")) {
                                // This page finishes after the success page starts, so back from
                                // the success page skips the confirmation.
                                activity.startActivity(new Intent(activity, RenzhengSuccessActivity.class));
                                activity.finish();
                            } else {
                                activity.ShowToast(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
