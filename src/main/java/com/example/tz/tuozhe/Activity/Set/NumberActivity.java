/*
 * Account management screen: shows a masked phone number and the QQ and WeChat binding states
 * stored in the "DATA" preferences. From here the user can open AmendActivity or bind QQ or
 * WeChat. QQ binding logs in through the Tencent SDK, sends the returned openid to the server, and
 * on code "1" saves is_qq and updates the label. WeChat binding is handed to Weixin, and an Askl
 * event posted on EventBus marks WeChat as bound. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.AmendActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TextUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Weixin.Weixin;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//账号管理
public class NumberActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout account_number;
    private TextView phone_number;
    private TextView act_title;
    private TextView qq_bang;
    private TextView weixin_bang;
    private TextView weibo_bang;
    private RelativeLayout dynamic;
    private RelativeLayout in_regard_to;
    private RelativeLayout feedback;
    private Tencent mTencent;
    /**
     * Binding flags as stored strings: "1" means bound, "0" means not bound, and "" means the flag
     * was never stored.
     */
    private String is_qq;
    private String is_weixin;
    private String is_weibo;
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);
        // Paired with the unregister in onDestroy, so the bus stops delivering to this instance
        // once it is destroyed.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any Askl event marks WeChat as bound, stores that and shows it.
     */
    public void onEventMainThread(Askl messageEvent) {
        is_weixin = "1";
        weixin_bang.setText("已绑定");
        // commit writes synchronously, so the flag is saved when the handler returns and initview
        // reads it on the next launch.
        SharedPreferences.Editor editor = data.edit();
        editor.putString("is_weixin", is_weixin);
        editor.commit();
    }

    private void initview() {
        // Flags are read once here; later changes update both the field and the preferences.
        data = getApplicationContext().getSharedPreferences("DATA", MODE_PRIVATE);
        is_qq = data.getString("is_qq", "");
        is_weixin = data.getString("is_weixin", "");
        is_weibo = data.getString("is_weibo", "");
        account_number = (RelativeLayout) findViewById(R.id.account_number);
        phone_number = (TextView) findViewById(R.id.phone_number);
        act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("账号管理");
        qq_bang = (TextView) findViewById(R.id.qq_bang);
        weixin_bang = (TextView) findViewById(R.id.weixin_bang);
        weibo_bang = (TextView) findViewById(R.id.weibo_bang);
        dynamic = (RelativeLayout) findViewById(R.id.dynamic);
        in_regard_to = (RelativeLayout) findViewById(R.id.in_regard_to);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        account_number.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        in_regard_to.setOnClickListener(this);
        feedback.setOnClickListener(this);

        setData();
    }

    private void setData() {
        //设置手机号
        if (!TextUtils.isEmpty(data.getString("mobile_name", "")) && data.getString("mobile_name", "").length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < data.getString("mobile_name", "").length(); index++) {
                char c = data.getString("mobile_name", "").charAt(index);
                if (index >= 3 && index <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            phone_number.setText(sb.toString());
        }
        // Any value other than "0" or "1", such as the empty default, leaves the label as laid
        // out. Weibo state is read but not displayed here.
        if (is_qq.equals("0")) {
            qq_bang.setText("未绑定");
        } else if (is_qq.equals("1")) {
            qq_bang.setText("已绑定");
        }
        if (is_weixin.equals("0")) {
            weixin_bang.setText("未绑定");
        } else if (is_weixin.equals("1")) {
            weixin_bang.setText("已绑定");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_number:
                Intent intent = new Intent(this, AmendActivity.class);
                startActivity(intent);
                break;
            // The dynamic row binds QQ, in_regard_to handles Weibo, and feedback handles WeChat.
            // Each stops with a toast if that account is already bound.
            case R.id.dynamic:
                if (is_qq.equals("1")) {
                    Toast.makeText(NumberActivity.this, "您已绑定QQ！", Toast.LENGTH_SHORT).show();
                    return;
                }
                authQQ();
                break;
            case R.id.in_regard_to:
                if (is_weibo.equals("1")) {
                    Toast.makeText(NumberActivity.this, "您已绑定微博！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When Weibo is unbound, this branch does nothing further.
                break;
            case R.id.feedback:
                if (is_weixin.equals("1")) {
                    Toast.makeText(NumberActivity.this, "您已绑定微信！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The key "1" is committed to the WXBIAO preferences before Weixin is constructed
                // with this activity.
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("WXBIAO", MODE_PRIVATE).edit();
                editor.putString("key", "1");
                editor.commit();
                new Weixin(this);
                break;

        }
    }

    private void authQQ() {
        if (!isQQInstalled()) {
            Toast.makeText(getApplicationContext(), "您的手机未安装QQ，安装后才能登陆！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any existing SDK session is logged out before login starts with scope "all".
        if (getTencent() != null) {
            getTencent().logout(this);
            getTencent().login(this, "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Only the openid is taken from the login response and sent as the
                    // access_token parameter; an empty openid skips binding.
                    JSONObject jsonObject = (JSONObject) o;
                    String openid = jsonObject.optString("openid");
                    if (!TextUtils.isEmpty(openid)) {
                        BindThreeLogin("qq", openid);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(getApplicationContext(), "授权取消！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWarning(int i) {

                }
            });
        }
        // After login has started, mTencent is replaced by a new instance, which later getTencent
        // calls return.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Sends version, token, platform type and identifier to the bind endpoint; network errors show
     * nothing. On code "1" it records QQ as bound whatever type was passed, and the only caller in
     * this class passes "qq".
     */
    private void BindThreeLogin(String type, String access_token) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("version", Version.PackageName(this.getApplicationContext()));
        params.put("token", data.getString("token", ""));
        params.put("type", type);
        params.put("access_token", access_token);
        apiRet.getThreeBind(params).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io())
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
                            String message = json.getString("message");
                            // If "message" or "code" is missing, the JSONException skips both the
                            // toast and the binding update.
                            String code = json.getString("code");
                            Toast.makeText(NumberActivity.this, message, Toast.LENGTH_SHORT).show();
                            if (code.equals("1")) {
                                is_qq = "1";
                                data.edit().putString("is_qq", is_qq).commit();
                                qq_bang.setText("已绑定");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private boolean isQQInstalled() {
        PackageManager manager = getPackageManager();
        // QQ counts as not installed when there is no PackageManager, when the lookup throws
        // NameNotFoundException, or when it yields null.
        if (manager == null) {
            return false;
        }
        try {
            ApplicationInfo info = manager.getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_META_DATA);
            if (info == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private Tencent getTencent() {
        // Created lazily on first use, with the application context.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        return mTencent;
    }
}
