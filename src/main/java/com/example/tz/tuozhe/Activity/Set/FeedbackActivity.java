/*
 * Feedback form: four checkboxes each toggle a fixed category label and their own text color, and
 * the submit button validates and sends the report. Submission needs a non-empty login token from
 * the "DATA" preferences, at least 15 characters of content, and some contact text. It then posts
 * the package version, the token and one combined content string through the shared Retrofit
 * service on an IO thread, and shows the server's message on the main thread.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//意见反馈
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private TextView act_title;
    private TextView sure;
    private CheckBox blank;
    private EditText content;
    private EditText contact;
    private CheckBox publish;
    private CheckBox unbundle;
    private CheckBox crash;
    /**
     * Labels start empty, so unchecked categories add nothing to the report.
     */
    private String blank_text = "";
    private String publish_text = "";
    private String unbundle_text = "";
    private String crash_text = "";
    /**
     * "DATA" preferences, read for the login token at submit time.
     */
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("意见反馈");
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        sure = (TextView) findViewById(R.id.sure);
        content = (EditText) findViewById(R.id.content);
        contact = (EditText) findViewById(R.id.contact);
        blank = (CheckBox) findViewById(R.id.blank);
        publish = (CheckBox) findViewById(R.id.publish);
        unbundle = (CheckBox) findViewById(R.id.unbundle);
        crash = (CheckBox) findViewById(R.id.crash);
        sure.setOnClickListener(this);

        blank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked stores the label and switches to the highlight color; unchecked clears
                // the label and restores the default color. The other three boxes follow the same
                // pattern with their own labels.
                if (b) {
                    blank_text = "黑屏/卡顿";
                    blank.setTextColor(0xFFF9D200);
                } else {
                    blank_text = "";
                    blank.setTextColor(0xFF333333);
                }
            }
        });
        publish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    publish_text = "发表异常";
                    publish.setTextColor(0xFFF9D200);
                } else {
                    publish_text = "";
                    publish.setTextColor(0xFF333333);
                }
            }
        });
        unbundle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    unbundle_text = "绑定问题";
                    unbundle.setTextColor(0xFFF9D200);
                } else {
                    unbundle_text = "";
                    unbundle.setTextColor(0xFF333333);
                }
            }
        });
        crash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    crash_text = "闪退/错位";
                    crash.setTextColor(0xFFF9D200);
                } else {
                    crash_text = "";
                    crash.setTextColor(0xFF333333);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure:
                feedback();
                break;
        }
    }

    private void feedback() {
        // A missing token stops submission with a login prompt before the other checks run.
        if (data.getString("token", "").isEmpty()) {
            Toast.makeText(FeedbackActivity.this, R.string.login, Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts UTF-16 characters, so 14 characters are rejected and 15 pass.
        if (content.getText().length() < 15) {
            Toast.makeText(FeedbackActivity.this, "内容少于15个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any non-empty contact text is accepted; its format is not checked.
        if (contact.getText() == null || contact.getText().length() == 0) {
            Toast.makeText(FeedbackActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(this.getApplicationContext()));
        params.put("token", data.getString("token", ""));
        // Selected labels are joined in a fixed order with no separator. The contact is appended
        // after "&mobile=" inside the same value rather than sent as its own parameter. For
        // example, with blank and crash checked the value starts "反馈原因：黑屏/卡顿闪退/错位    反馈信息：".
        params.put("content", "反馈原因：" + blank_text + publish_text + unbundle_text + crash_text + "    反馈信息：" + content.getText() + "&mobile=" + contact.getText());
        // The request runs on an IO thread and results come back on the main thread, where Toast
        // can be shown.
        apiRet.getFeedBack(params).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or HTTP error gets the same generic failure toast.
                        Toast.makeText(FeedbackActivity.this, "反馈失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Shows whatever "message" the server returns. A reply without it throws
                        // JSONException, which is only logged, so no toast appears.
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            String message = json.getString("message");
                            Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
