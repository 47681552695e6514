/*
 * Shows the detail of one order, named by the order_no intent extra, with two buttons whose labels
 * and actions depend on the order's status code. getData loads the order, stores it in the order
 * field and fills the views; the click handler, payment flow and event handler all read that
 * field. For an unpaid order, the second button opens a bottom popup to choose a payment type.
 * orderPay then fetches a payment payload and hands it to PayControl, and the Alipay result comes
 * back through the AliPayReq listener methods. onCreate registers with EventBus and onDestroy
 * unregisters.
 */
package com.example.tz.tuozhe.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Pay.AliPayReq;
import com.example.tz.tuozhe.Pay.PayControl;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.JsonUtils;
import com.example.tz.tuozhe.Utils.KefuDialog;
import com.example.tz.tuozhe.Utils.ToastDialog;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.adapter.AAdapter;
import com.example.tz.tuozhe.shop.bean.Order;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.rxbus2.Subscribe;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Implements AliPayReq.OnAliPayListener so this activity can be passed to PayControl.payAli as the
 * result callback; only success and failure act.
 */
public class PaySuccessActivity extends BaseActivity implements AliPayReq.OnAliPayListener {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.btn2)
    TextView btn2;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.text_status)
    TextView textStatus;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_address_name)
    TextView textAddressName;
    @BindView(R.id.text_address_location)
    TextView textAddressLocation;
    @BindView(R.id.rey)
    RecyclerView rey;
    @BindView(R.id.text_pay_type)
    TextView textPayType;
    @BindView(R.id.text_pay_no)
    TextView textPayNo;
    @BindView(R.id.text_pay_time)
    TextView textPayTime;
    @BindView(R.id.text_peisong)
    TextView textPeisong;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.yunfei)
    TextView yunfei;
    @BindView(R.id.shifukan)
    TextView shifukan;

    /**
     * Null until the first order_detail response with code 1 arrives, and replaced on each reload;
     * the button handlers return early while it is null.
     */
    Order order = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        // Binding must follow setContentView, since the generated binder looks the views up in the
        // window's decor view; actTitle is usable only after this call.
        ButterKnife.bind(this);
        actTitle.setText("订单详情");
        // Registered before the first load so events reach onEvent for the activity's lifetime;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * Reads order_no from the current intent, so after onNewIntent replaces the intent a reload
     * shows the new order; errors and codes other than 1 leave the screen unchanged.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("version", TzApp.getVersion());
        params.put("order_no", getIntent().getStringExtra("order_no"));

        ApiClient.getInstance().order_detail(params, new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    // Only code 1 counts as success; the data member is turned back into JSON text
                    // and parsed into Order by Gson.
                    if (jsonObject1.getInt("code") == 1) {
                        order = new Gson().fromJson(jsonObject1.getString("data"), Order.class);
                        // Status picks the header text and button labels: 1 to 4 are unpaid,
                        // awaiting shipment, shipped and completed, and any other value hides both
                        // buttons and the time line. onViewClicked branches on the same codes, so
                        // labels and actions must change together.
                        if (order.getStatus() == 1) {
                            textStatus.setText("买家未付款");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm分ss秒");
                            // The time value is read as seconds and multiplied by 1000 for Date,
                            // and the pattern keeps only the minute and second fields; for example
                            // 90 becomes 90000 ms and shows as 01分30秒 in a whole-hour time zone.
                            textTime.setText("交易关闭时间：" + simpleDateFormat.format(new Date(Integer.parseInt(order.getTime()) * 1000)));
                            btn1.setText("取消订单");
                            btn2.setText("去支付");
                        } else if (order.getStatus() == 2) {
                            textStatus.setText("等待商家发货");
                            textTime.setText("商家将在48小时内发货，注意查看物流订单号");
                            btn1.setVisibility(View.GONE);
                            btn2.setText("申请退款");
                        } else if (order.getStatus() == 3) {
                            textStatus.setText("商家已发货");
                            textTime.setText(order.getExpress_services() + ":" + order.getExpress_number());
                            btn1.setText("查看物流");
                            btn2.setText("确认收货");
                        } else if (order.getStatus() == 4) {
                            textStatus.setText("交易完成");
                            textTime.setText(order.getExpress_services() + ":" + order.getExpress_number());
                            btn1.setText("申请售后");
                            btn2.setText("再次购买");
                        } else {
                            textTime.setVisibility(View.GONE);
                            textStatus.setText("订单已取消");
                            btn1.setVisibility(View.GONE);
                            btn2.setVisibility(View.GONE);
                        }
                        textAddressName.setText(order.getAddress().getName() + "  " + order.getAddress().getMobile());
                        textAddressLocation.setText(order.getAddress().getAddress());
                        LinearLayoutManager llm = new LinearLayoutManager(PaySuccessActivity.this);
                        rey.setLayoutManager(llm);
                        // Nested scrolling is turned off so the list does not take scroll gestures
                        // away from an enclosing scrolling parent.
                        rey.setNestedScrollingEnabled(false);
                        rey.setAdapter(new AAdapter(PaySuccessActivity.this, order.getGoods_data(), -1, null));

                        // Pay type 1 is shown as WeChat and every other value as Alipay, matching
                        // the "1" and "2" strings orderPay sends.
                        if (order.getPay_type() == 1) {
                            textPayType.setText("支付方式：    微信支付");
                        } else {
                            textPayType.setText("支付方式：    支付宝支付");
                        }
                        textPayNo.setText("订单编号：    " + order.getOrder_no());
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        // ctime is parsed as a long count of seconds and scaled to milliseconds,
                        // so 1500000000 becomes 1500000000000 ms before formatting.
                        textPayTime.setText("付款时间：    " + simpleDateFormat1.format(new Date(Long.parseLong(order.getCtime())*1000)));
                        textPeisong.setText("配送方式：    " + order.getExpress_services());
                        total.setText("￥" + order.getTotal_fee());
                        // Shipping is always shown as zero, so the paid amount shown equals
                        // total_fee.
                        yunfei.setText("+￥0.00");
                        shifukan.setText("实付款：￥" + order.getTotal_fee());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Both buttons share this handler, wired by the generated binding class; each case returns
     * before acting if no order has loaded yet.
     */
    @OnClick({R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                if (order == null) {
                    return;
                }
                // Status 1 cancels the order on the server; the screen closes only on code 1,
                // while the toast is shown for any response that parses.
                if (order.getStatus() == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", TzApp.getUid());
                    params.put("order_no", order.getOrder_no());
                    params.put("version", Version.PackageName(this));
                    ApiClient.getInstance().cancel_order(params, new Observer<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            try {
                                JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                                if (jsonObject1.getInt("code")==1) {
                                    finish();
                                }
                                ToastUtils.showToast(PaySuccessActivity.this,"订单已取消");
                            } catch (Exception e) {

                            }
                        }
                    });

                } else if (order.getStatus() == 2) {
                    // Statuses 2 and 4 open the customer-service dialog from this button; for
                    // status 2 the second button does the same.
                    new KefuDialog(this).show();
                } else if (order.getStatus() == 3) {
                    // Status 3 opens the logistics screen with the express number as num and the
                    // express service as com.
                    startActivity(new Intent(this, WuliuActivity.class).putExtra("num", order.getExpress_number()).putExtra("com", order.getExpress_services()));
                } else if (order.getStatus() == 4) {
                    new KefuDialog(this).show();
                }
                break;
            case R.id.btn2:
                if (order == null) {
                    return;
                }
                // Status 1 only shows the payment popup; payment starts when its confirm button is
                // pressed.
                if (order.getStatus() == 1) {
                    showPopueWindow();
                } else if (order.getStatus() == 2) {
                    new KefuDialog(this).show();
                } else if (order.getStatus() == 3) {
                    // Status 3 asks for confirmation first; receipt_order is called only from the
                    // dialog's OK listener, and any parsed response shows its message and closes
                    // the screen.
                    ToastDialog dialog = new ToastDialog(this);
                    dialog.setToast("是否确认收货？");
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params1 = new HashMap<>();
                            params1.put("order_no", order.getOrder_no());
                            params1.put("version", Version.PackageName(PaySuccessActivity.this));
                            ApiClient.getInstance().receipt_order(params1, new Observer<JsonObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(JsonObject jsonObject) {
                                    JSONObject jsonObject1 = null;
                                    try {
                                        jsonObject1 = new JSONObject(jsonObject.toString());
                                        ToastUtils.showToast(PaySuccessActivity.this, jsonObject1.getString("message"));
                                        finish();
                                    } catch (Exception e) {

                                    }

                                }
                            });
                        }
                    });
                    dialog.show();
                } else if (order.getStatus() == 4) {
                    // Status 4 opens the first item's detail page; an empty or null goods list
                    // throws, and the catch closes this screen instead.
                    try {
                        startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("goods_id", order.getGoods_data().get(0).getGoods_id()));
                    } catch (Exception e) {
                        finish();
                    }
                }

                break;
        }
    }

    /**
     * 订单支付
     */
    private void orderPay() {
        if (order == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("version", TzApp.getVersion());
        params.put("uid", TzApp.getUid());
        params.put("pay_type", pay_type);
        params.put("order_no", order.getOrder_no());
        // On code 1, data.pay holds the payment payload: for pay_type "1" it is turned into a map
        // for PayControl.payWeiXin, otherwise it goes as a string to PayControl.payAli with this
        // activity as listener.
        ApiClient.getInstance().orderPay(params, new Observer<JsonObject>() {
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
                    JSONObject jo = new JSONObject(jsonObject.toString());
                    if (jo.getInt("code") == 1) {
                        String pay = jo.getJSONObject("data").getString("pay");
                        if (pay_type.equals("1")) {
                            PayControl.payWeiXin(JsonUtils.getMapFromString(pay), PaySuccessActivity.this);
                        } else {
                            PayControl.payAli(pay, PaySuccessActivity.this, PaySuccessActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Payment type sent by orderPay: "2" (the default) selects Alipay and "1" WeChat; the popup
     * rows overwrite it, and the value carries over to later popups.
     */
    private String pay_type = "2";

    /**
     * The popup is screen-wide and two fifths of the screen height, so on a 1920 px tall screen it
     * is 768 px high and anchored to the bottom.
     */
    private void showPopueWindow() {
        View popupWindow_view = View.inflate(this, R.layout.popupwindow_zhifu, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 5;
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, width, height);
        TextView sureButton = (TextView) popupWindow_view.findViewById(R.id.sure);
        final RadioButton radiobutton_zhifubao = (RadioButton) popupWindow_view.findViewById(R.id.radiobutton_zhifubao);
        // The radio buttons are disabled so only taps on their rows change the choice, keeping
        // pay_type and the checked state in step.
        radiobutton_zhifubao.setEnabled(false);
        final RadioButton radiobutton_weixin = (RadioButton) popupWindow_view.findViewById(R.id.radiobutton_weixin);
        radiobutton_weixin.setEnabled(false);
        View rela_alipay = popupWindow_view.findViewById(R.id.rela_alipay);
        rela_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = "2";
                radiobutton_zhifubao.setChecked(true);
                radiobutton_weixin.setChecked(false);
            }
        });
        View rela_wechatpay = popupWindow_view.findViewById(R.id.rela_wechatpay);
        rela_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_type = "1";
                radiobutton_weixin.setChecked(true);
                radiobutton_zhifubao.setChecked(false);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                orderPay();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // While the popup is open the window is dimmed to half alpha; the dismiss listener
        // restores full alpha however the popup closes, including through the confirm button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Receives String events from the default EventBus; the message 支付 starts this screen again
     * for the current order, which reaches onNewIntent when the launch mode reuses this instance.
     */
    @Subscribe
    public void onEvent(String msg) {
        if (msg.equals("支付")) {
            startActivity(new Intent(this, PaySuccessActivity.class).putExtra("order_no",order.getOrder_no()));

        }
    }


    /**
     * A new intent arriving while this activity is reused becomes its intent, and the order it
     * names is loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getData();
    }
    /**
     * Reports the finished Alipay payment for this order to the server and closes the screen once
     * the response parses with a code field.
     */
    private void 支付宝支付完成回调(){
        ApiClient.getInstance().recharge_callback_order(order.getOrder_no(), new Observer<JsonObject>() {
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
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    jsonObject1.getInt("code");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void onPaySuccess(String resultInfo) {
        Tools.showInfo(this, "订单支付成功");
        支付宝支付完成回调();
        startActivity(new Intent(this, PaySuccessActivity.class).putExtra("order_no",order.getOrder_no()));
    }

    /**
     * Intermediate Alipay states do nothing; only success and failure change what the user sees.
     */
    @Override
    public void onPayCheck(String status) {

    }

    @Override
    public void onPayConfirmimg(String resultInfo) {

    }

    @Override
    public void onPayFailure(String resultInfo) {
        // Failure only shows a message; the order stays unpaid, and the buttons keep their status
        // 1 actions.
        Tools.showInfo(this, "订单支付失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
