/*
 * Shows the signed-in user's membership page and runs the membership purchase. Avatar, nick name,
 * the vip flag and the token come from the "DATA" shared preferences, and the expiry comes from
 * the launching intent; setData uses these to decide whether the buy button stays active. Tapping
 * the button opens a bottom payment sheet whose rows set the shared type field ("2" for the Alipay
 * row, "1" for the WeChat row). Confirming calls pay, which creates an order on the server and
 * stores order_id. It then calls weixinPay or zhifubaoPay, which fetch payment parameters for that
 * order and hand them to PayControl.
 */
package com.example.tz.tuozhe.Activity.Vip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.tz.tuozhe.Activity.SjsXieYiActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Pay.AliPayReq;
import com.example.tz.tuozhe.Pay.PayControl;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.JsonUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click listener for the buy button and the agreement link, and as the Alipay
 * result listener passed to PayControl.payAli.
 */
public class VipActivity extends BaseActivity implements View.OnClickListener, AliPayReq.OnAliPayListener {
    private RoundedImageView user_image;
    private TextView user_name;
    private TextView sure;//确认开通
    private TextView time;//到期时间
    private ImageView v_renzheng;
    private TextView text_html;

    private SharedPreferences data;
    /**
     * Membership flag read from preferences: "1" marks an active member and "0" a non-member; any
     * other value leaves the button as laid out.
     */
    private String vip = "";
    /**
     * Expiry value; "0" means no expiry line is shown.
     */
    private String viptime = "0";//vip到期时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        MobclickAgent.onEvent(this, "event_mine_vipcenter", "会员中心");
        initview();
    }

    private void initview() {
        // The private "DATA" preferences supply avatar, nick_name, vip and token both for this
        // screen and for the payment requests.
        data = getSharedPreferences("DATA", 0);
        user_image = (RoundedImageView) findViewById(R.id.user_image);
        user_name = (TextView) findViewById(R.id.user_name);
        sure = (TextView) findViewById(R.id.sure);
        time = (TextView) findViewById(R.id.time);
        v_renzheng = (ImageView) findViewById(R.id.v_renzheng);
        text_html = (TextView) findViewById(R.id.text_html);

        sure.setOnClickListener(this);
        text_html.setOnClickListener(this);

        vip = data.getString("vip", "");
        // Replaces the "0" field default with the intent's viptime extra.
        viptime = getIntent().getStringExtra("viptime");
        setData();
    }

    /**
     * 当前用户的基本资料内容
     */
    private void setData() {
        // The default head drawable shows while the avatar loads and stays if the URL is empty or
        // the load fails.
        Glide.with(getApplicationContext())
                .load(data.getString("avatar", ""))
                .apply(new RequestOptions()
                        .error(R.drawable.yonghutou)
                        .placeholder(R.drawable.yonghutou)
                )
                .into(user_image);
        user_name.setText(data.getString("nick_name", ""));
        //会员状态
        if (vip.equals("0")) {
            sure.setOnClickListener(this);
        } else if (vip.equals("1")) {
            // Members get a "已开通" label and the verified badge. setClickable(false) comes after
            // the listener set in initview because setting a listener makes a view clickable
            // again.
            sure.setText("已开通");
            sure.setBackgroundResource(R.drawable.shape_user_pass_kuang_bai);
            v_renzheng.setImageResource(R.drawable.approve_);
            sure.setClickable(false);

        }
        // Only a value other than "0" is formatted into the expiry label.
        if (!viptime.equals("0")) {
            time.setText("到期时间：" + TimeUtils.timet(viptime));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure://确认开通
                showPopueWindow();
                break;
            case R.id.text_html:
                Intent intent = new Intent(getApplicationContext(), SjsXieYiActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }

    /**
     * 需要显示的pop
     */
    private String type;//默认是支付宝

    private void showPopueWindow() {
        // Reset to "2" on every opening, so Alipay is the default method even though neither radio
        // button is checked until a row is tapped.
        type = "2";
        View contentView = View.inflate(this, R.layout.popupwindow_zhifu, null);
        //弹出pop的宽
        int width = getResources().getDisplayMetrics().widthPixels;
        //弹出pop的高
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 5;
        // Full screen width and two fifths of the height, using integer math with the multiply
        // done first; for example, 1920 px tall gives 1920*2/5 = 768 px.
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        TextView sure_tv = (TextView) contentView.findViewById(R.id.sure);//pop确认支付

        final RadioButton radiobutton_zhifubao = (RadioButton) contentView.findViewById(R.id.radiobutton_zhifubao);
        // The radio buttons are disabled, so only taps on the surrounding rows change the choice,
        // and type and the checked state stay in step.
        radiobutton_zhifubao.setEnabled(false);
        final RadioButton radiobutton_weixin = (RadioButton) contentView.findViewById(R.id.radiobutton_weixin);
        radiobutton_weixin.setEnabled(false);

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

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener, which restores the window alpha
                // before the network request starts.
                popupWindow.dismiss();
                pay();
            }
        });

        // Focusable plus outside-touchable lets an outside tap or back close the sheet, and that
        // path also runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Every way of closing the sheet restores full opacity; without this the activity would
        // stay dimmed at 0.5.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置弹窗背景透明度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Order id taken from pay's response and read by weixinPay and zhifubaoPay, so it has to be
     * set before either runs.
     */
    private String order_id;

    /**
     * Requests WeChat payment parameters for order_id. On code "1" the data.pay string is turned
     * into a map for PayControl.payWeiXin; otherwise the server message is toasted.
     */
    private void weixinPay() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("order_id", order_id);
        // The request runs on the io scheduler and results arrive on the main thread, so the toast
        // and the payment launch happen on the UI thread.
        appService.getWXVip(map)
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
                            JSONObject json = new JSONObject(response.toString());
                            // A missing key or a non-object data throws JSONException, which is
                            // only logged, so no payment starts and no message is shown.
                            if (json.getString("code").equals("1")) {
                                PayControl.payWeiXin(JsonUtils.getMapFromString(json.getJSONObject("data").getString("pay")), VipActivity.this);
                            } else {
                                ShowToast(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same order lookup against the Alipay endpoint, except data.pay goes as a raw string to
     * PayControl.payAli with this activity as the result listener.
     */
    private void zhifubaoPay() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("order_id", order_id);
        appService.getZhiVip(map)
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
                            JSONObject json = new JSONObject(response.toString());
                            if (json.getString("code").equals("1")) {
                                String data = json.getJSONObject("data").getString("pay");
                                PayControl.payAli(data, VipActivity.this, VipActivity.this);
                            } else {
                                ShowToast(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //支付宝的接口
    @Override
    public void onPaySuccess(String resultinfo) {

    }

    //支付宝的接口
    @Override
    public void onPayFailure(String resultInfo) {

    }

    //支付宝的接口
    @Override
    public void onPayConfirmimg(String resultInfo) {

    }

    //支付宝的接口
    @Override
    public void onPayCheck(String status) {

    }

    /**
     * Creates a membership order with fixed money "298", type "3" and pay_type from the sheet's
     * choice, then uses that same type field to pick the payment call. It is reached only from the
     * sheet's confirm button, after showPopueWindow has set type.
     */
    public void pay() {
        // An empty type skips the order request entirely.
        if (type.isEmpty()) {
            return;
        }
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("money", "298");
        map.put("type", "3");
        map.put("pay_type", type);
        appService.getVip(map)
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
                            JSONObject json = new JSONObject(response.toString());
                            // order_id is read from data before code is checked, so a non-success
                            // response also replaces it. The dispatch below happens only when code
                            // is "1" and type is "1" or "2".
                            order_id = json.getString("data");
                            if (json.getString("code").equals("1")) {
                                if (type.equals("1")) {
                                    weixinPay();
                                } else if (type.equals("2")) {
                                    zhifubaoPay();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
