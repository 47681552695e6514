/*
 * Shows the user's coin balance, lets them pick one of six preset top-up amounts and a payment
 * method, then asks the server for a payment order and hands it to PayControl. The fields type and
 * count are written by the radio group and popup listeners and read later by pay(), so pay() uses
 * the last selection. The balance is fetched once with getUserYe on start; after onPaySuccess
 * arrives through the AliPayReq listener, the server is notified with recharge_callback_order1.
 */
package com.example.tz.tuozhe.Activity.Gold;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Pay.AliPayReq;
import com.example.tz.tuozhe.Pay.PayControl;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.JsonUtils;
import com.example.tz.tuozhe.Utils.MyRadioGroup;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.ApiClient;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoldActivity extends BaseActivity implements View.OnClickListener, AliPayReq.OnAliPayListener {
    private SharedPreferences data;
    private MyRadioGroup gold_rg;
    /**
     * type is the pay_type sent to the server ("2" by default, "1" from the rela_wechatpay row);
     * count is the money string, starting at the first preset amount.
     */
    private String type = "2", count = "6.00";
    private TextView money_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold);
        StatusBarCompat.setStatusBarColor(GoldActivity.this, getResources().getColor(R.color.white));
        initview();

    }

    private void initview() {
        // Same DATA preferences file that supplies token and uid; the fetched account is also
        // cached here.
        data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        TextView pay, detail;
        pay = findViewById(R.id.pay);
        money_count = findViewById(R.id.count);
        detail = findViewById(R.id.detail);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("我的金币");
        gold_rg = (MyRadioGroup) findViewById(R.id.gold_rg);

        pay.setOnClickListener(this);
        detail.setOnClickListener(this);
        click();
        // The balance label is updated only if this request succeeds.
        user_message();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                showPopueWindow();
                break;
            case R.id.detail:
                startActivity(new Intent(GoldActivity.this, DetailActivity.class));
                break;
        }
    }

    //弹出popupwindow
    private void showPopueWindow() {
        // Reset on every opening so a method picked in an earlier popup does not carry over into
        // this one.
        type = "2";
        final ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View contentView = View.inflate(GoldActivity.this, R.layout.popupwindow_zhifu,
                null);
        int wid = getResources().getDisplayMetrics().widthPixels;
        int cMeasuredHeight = getResources().getDisplayMetrics().heightPixels;
        // The popup spans the full screen width and two fifths of its height; e.g. a
        // 1920-pixel-high screen gives 768 pixels.
        int hi = cMeasuredHeight * 2 / 5;
        final RadioButton radiobutton_zhifubao;
        final RadioButton radiobutton_weixin;
        radiobutton_zhifubao = contentView.findViewById(R.id.radiobutton_zhifubao);
        // Both radio buttons are disabled, so taps go to the surrounding rows, whose listeners set
        // the checked state and type together.
        radiobutton_zhifubao.setEnabled(false);
        radiobutton_weixin = contentView.findViewById(R.id.radiobutton_weixin);
        radiobutton_weixin.setEnabled(false);
        TextView sure = contentView.findViewById(R.id.sure);
        final PopupWindow pw = new PopupWindow(contentView, wid, hi);


        contentView.findViewById(R.id.rela_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                radiobutton_zhifubao.setChecked(true);
                radiobutton_weixin.setChecked(false);
            }
        });

        contentView.findViewById(R.id.rela_wechatpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                radiobutton_weixin.setChecked(true);
                radiobutton_zhifubao.setChecked(false);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the order request for an empty, "0" or "0.00" amount; otherwise the popup
                // closes first and pay() sends the current type and count.
                if (!count.equals("") && !count.equals("0.00") && !count.equals("0")) {
                    pw.dismiss();
                    pay();
                } else {
                    Toast.makeText(GoldActivity.this, "请选择金额！", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Outside touches plus a background drawable let a tap outside close the popup, which then
        // runs the dismiss listener below.
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(dw);
        WindowManager.LayoutParams attrib = getWindow().getAttributes();


        // PopupWindow消失时恢复窗口透明度
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attrib = getWindow().getAttributes();
                attrib.alpha = 1.0f;
                getWindow().setAttributes(attrib);
            }
        });
        // The window is dimmed to half alpha just before showing; the dismiss listener sets alpha
        // back to 1, so every way of closing restores the screen.
        attrib.alpha = 0.5f;
        getWindow().setAttributes(attrib);
        pw.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void click() {
        gold_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each of the six radio ids to its amount; e.g. radiobutton_3 sets count to
                // "108.00". Any other id leaves count unchanged.
                switch (checkedId) {
                    //选中1
                    case R.id.radiobutton_1:
                        count = "6.00";
                        break;
                    //选中2
                    case R.id.radiobutton_2:
                        count = "45.00";
                        break;
                    //选中3
                    case R.id.radiobutton_3:
                        count = "108.00";
                        break;
                    //选中4
                    case R.id.radiobutton_4:
                        count = "288.00";
                        break;
                    //选中5
                    case R.id.radiobutton_5:
                        count = "588.00";
                        break;
                    //选中6
                    case R.id.radiobutton_6:
                        count = "998.00";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void user_message() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // Identifies the user by uid rather than token; the empty string is sent if none is
        // stored.
        map.put("uid", data.getString("uid", ""));

        apiRet.getUserYe(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            // A failure leaves the balance label showing whatever it had before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    String account = jsonObject2.getString("account");
                    SharedPreferences.Editor edit = data.edit();
                    edit.putString("account", account);
                    // commit writes synchronously, so the read on the next line sees the new
                    // account.
                    edit.commit();
                    // Appends ".00" to the stored value; e.g. account "120" shows as "120.00".
                    money_count.setText(data.getString("account", "0") + ".00");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void pay() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // token, pay_type and money are read at call time, so they reflect the popup and radio
        // choices made before sure was tapped.
        map.put("token", data.getString("token", ""));
        map.put("pay_type", type);
        map.put("money", count);
        apiRet.getThreePay(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ShowToast("支付失败");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(jsonObject.toString());
                    // Only code "1" leads to reading data.pay and starting a payment; any other
                    // code shows the server's message instead.
                    if (jsonObject1.getString("code").equals("1")) {
                        JSONObject result = jsonObject1.getJSONObject("data");
                        String pay = result.getString("pay");
                        // For type "1" the pay string is parsed into a map for payWeiXin;
                        // otherwise it goes unparsed to payAli, with this activity as both context
                        // and the listener receiving the callbacks below.
                        if (type.equals("1")) {
                            PayControl.payWeiXin(JsonUtils.getMapFromString(pay), GoldActivity.this);
                        } else
                            PayControl.payAli(pay, GoldActivity.this, GoldActivity.this);
                    } else {
                        ShowToast(jsonObject1.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onPaySuccess(String resultInfo) {
        // Called through the listener passed to payAli; the server is then notified by the
        // callback request.
        ShowToast("支付成功");
        支付宝支付完成回调();
    }

    @Override
    public void onPayFailure(String resultInfo) {
        ShowToast("支付失败");
    }

    @Override
    public void onPayConfirmimg(String resultInfo) {

    }

    @Override
    public void onPayCheck(String status) {

    }

    private void 支付宝支付完成回调() {
        // Sends the token and version taken from TzApp; the response code is read but not acted
        // on, and errors are only logged.
        ApiClient.getInstance().recharge_callback_order1(TzApp.getToken(), TzApp.getVersion(), new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    json.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
