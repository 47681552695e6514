package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An owner's request for a free design: contact, house and budget, the styles picked in
 * StyleActivity (result 2 with "style_list"), sent with Post/demand_add.
 */
public class DesignActivity extends BaseActivity implements View.OnClickListener {
    private static final int STYLE = 1;
    /**
     * FIELDS and KEYS are parallel arrays: the text of the i-th view goes under the i-th key. Both
     * must keep the same length and order.
     */
    private static final int[] FIELDS = {R.id.name, R.id.mobile, R.id.address, R.id.project_type, R.id.project_mold, R.id.area, R.id.budget, R.id.note};
    private static final String[] KEYS = {"name", "mobile", "address", "project_type", "project_mold", "area", "budget", "note"};
    private TextView style_text;
    private TextView submit;
    /**
     * Holds the chosen style names joined by commas. It is "" until styles are picked and is sent
     * as it is.
     */
    private String style = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cases_activity_design);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.act_title)).setText("免费申请设计");
        style_text = findViewById(R.id.style_text);
        submit = findViewById(R.id.submit);
        findViewById(R.id.return_).setOnClickListener(this);
        style_text.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.style_text:
                startActivityForResult(new Intent(this, StyleActivity.class), STYLE);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StyleActivity returns result 2. Any other code, such as leaving with back, keeps the
        // previous choice.
        if (requestCode == STYLE && resultCode == 2) {
            ArrayList<String> style_list = data.getStringArrayListExtra("style_list");
            // For example, a list of "A" and "B" becomes "A,B".
            style = TextUtils.join(",", style_list);
            style_text.setText(style);
        }
    }

    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        for (int i = 0; i < FIELDS.length; i++) {
            // Values are trimmed before both the required-field check and the send.
            map.put(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString().trim());
        }
        map.put("style", style);
        // Only name, mobile, address and area are required; the other fields may be sent empty.
        if (map.get("name").isEmpty() || map.get("mobile").isEmpty() || map.get("address").isEmpty() || map.get("area").isEmpty()) {
            ShowToast("请填写称呼、手机号、城市和面积");
            return;
        }
        // Disabled while the request is in flight and re-enabled on either outcome, so a failure
        // can be retried.
        submit.setClickable(false);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        apiRet.getShenQingSJ(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        submit.setClickable(true);
                        ShowToast("网络错误");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        submit.setClickable(true);
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            ShowToast(json.getString("message"));
                            // Closes only on code "1"; on any other code the form stays filled in.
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
