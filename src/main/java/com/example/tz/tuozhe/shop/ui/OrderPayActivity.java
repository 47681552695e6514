/*
 * Runs checkout for cart items passed in as a JSON array in the "data" extra. It lists them with
 * their total, lets the user pick an address through AddressActivity and a payment type, then
 * places the order and starts payment. Paying is a chain: the pay button sends the order through
 * replaceOrder, and the order number it returns goes to orderPay. orderPay's payment string goes
 * to PayControl for WeChat or Alipay, depending on pay_type. The Alipay outcome returns through
 * the OnAliPayListener methods, and a "支付" String event on the EventBus also leads to the result
 * screens. order_no, set in orderPay, is shared by all these paths.
 */
package com.example.tz.tuozhe.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.adapter.ShopCarOrderAdapter;
import com.example.tz.tuozhe.shop.bean.Address;
import com.example.tz.tuozhe.shop.bean.CarGoods;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class OrderPayActivity extends BaseActivity implements AliPayReq.OnAliPayListener {


    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.text_pay)
    TextView textPay;
    @BindView(R.id.text_price_tatal)
    TextView textPriceTatal;
    @BindView(R.id.text_address_empty)
    TextView textAddressEmpty;
    @BindView(R.id.text_address_name)
    TextView textAddressName;
    @BindView(R.id.text_address_location)
    TextView textAddressLocation;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.design_recycler)
    RecyclerView designRecycler;
    @BindView(R.id.radiobutton_zhifubao)
    RadioButton radiobuttonZhifubao;
    @BindView(R.id.zhifubao)
    TextView zhifubao;
    @BindView(R.id.rela_alipay)
    LinearLayout relaAlipay;
    @BindView(R.id.radiobutton_weixin)
    RadioButton radiobuttonWeixin;
    @BindView(R.id.weixn)
    TextView weixn;
    @BindView(R.id.rela_wechatpay)
    LinearLayout relaWechatpay;

    /**
     * Set only from AddressActivity's result; the pay button does nothing while it is null.
     */
    private Address address;

    /**
     * Set by orderPay; later read by the result screens and by 支付宝支付完成回调.
     */
    private String order_no;

    /**
     * True while the replaceOrder request is in flight, so extra taps on the pay button are
     * ignored.
     */
    private boolean ordering = false;

    List<CarGoods> carGoods = null;
    ShopCarOrderAdapter adapter = null;

    /**
     * "2" selects the Alipay path and "1" the WeChat path in orderPay. Alipay is the default until
     * the user picks otherwise.
     */
    private String pay_type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initVview();
    }

    private void initVview() {
        actTitle.setText("确认订单");
        String arr = getIntent().getStringExtra("data");
        // If the extra is not a valid JSON array, the catch leaves adapter null, and the pay
        // button then returns early.
        try {
            carGoods = new ArrayList<>();
            JSONArray array = new JSONArray(arr);
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into a string and parsed by Gson into a CarGoods.
                carGoods.add(new Gson().fromJson(array.getString(i), CarGoods.class));
            }
            LinearLayoutManager manager = new LinearLayoutManager(this);
            designRecycler.setLayoutManager(manager);
            adapter = new ShopCarOrderAdapter(this, carGoods);
            // Stops the list from taking part in nested scrolling.
            designRecycler.setNestedScrollingEnabled(false);
            designRecycler.setAdapter(adapter);
            // The total comes from the adapter, formatted by MoneyUtils.Format2no and prefixed
            // with "￥".
            textPriceTatal.setText("￥" + MoneyUtils.Format2no("" + adapter.getPriceTotal()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the address picker launched in onViewClicked, and result code 1
        // is the only result that updates the address.
        if (requestCode == 1 && resultCode == 1) {
            // Without data the previously chosen address stays.
            if (data == null) {
                return;
            }
            address = (Address) data.getSerializableExtra("data");
            textAddressEmpty.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.VISIBLE);
            textAddressName.setText(address.getName() + " " + address.getMobile());
            textAddressLocation.setText(address.getAddress());
        }
    }

    @OnClick({R.id.rela_alipay, R.id.radiobutton_zhifubao, R.id.rela_wechatpay, R.id.radiobutton_weixin,
            R.id.text_pay, R.id.text_address_empty, R.id.layout_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radiobutton_zhifubao:
            case R.id.rela_alipay:
                // The row and its radio button select the same method, and each selection unchecks
                // the other button by hand.
                radiobuttonZhifubao.setChecked(true);
                radiobuttonWeixin.setChecked(false);
                pay_type = "2";
                break;
            case R.id.radiobutton_weixin:
            case R.id.rela_wechatpay:
                radiobuttonWeixin.setChecked(true);
                radiobuttonZhifubao.setChecked(false);
                pay_type = "1";
                break;
            case R.id.text_pay:
                // Each missing piece makes the tap do nothing, with no message shown.
                if (adapter == null) {
                    return;
                }
                if (adapter.getData() == null) {
                    return;
                }
                if (address == null) {
                    return;
                }
                if (ordering) {
                    return;
                }
                ordering = true;

                MobclickAgent.onEvent(getApplicationContext(), "event_mall_order_pay", "确认订单-立即支付");
                Map<String, String> params = new HashMap<>();
                params.put("version", TzApp.getVersion());
                params.put("uid", TzApp.getUid());
                // total_fee is the same formatted total shown in textPriceTatal.
                params.put("total_fee", MoneyUtils.Format2no("" + adapter.getPriceTotal()));
                params.put("remarks", adapter.getRemark());
                params.put("pay_type", pay_type);
                params.put("address_id", address.getId());
                params.put("nick_name", address.getName());
                // One map per cart item, in adapter order. Gson later writes the array as a JSON
                // array of objects in order_json; e.g. two items give "[{...},{...}]".
                LinkedTreeMap<String, String>[] list = new LinkedTreeMap[adapter.getData().size()];
                for (int t = 0; t < adapter.getData().size(); t++) {
                    LinkedTreeMap<String, String> map = new LinkedTreeMap<>();
                    map.put("goods_name", "" + adapter.getData().get(t).getName());
                    map.put("goods_number", "" + adapter.getData().get(t).getGoods_num());
                    // cart_id is left out for items whose cart id is 0.
                    if (adapter.getData().get(t).getCart_id() != 0) {
                        map.put("cart_id", "" + adapter.getData().get(t).getCart_id());
                    }
                    map.put("goods_id", "" + adapter.getData().get(t).getSpecs().getGoods_id());
                    map.put("logo", "" + adapter.getData().get(t).getSpecs().getImage());
                    map.put("price", MoneyUtils.Format2no(adapter.getData().get(t).getSpecs().getPrice()));
                    // The style field joins color and size with their labels and a line break.
                    map.put("style", "款式：" + adapter.getData().get(t).getSpecs().getGoods_color() +
                            " \n 规格：" + adapter.getData().get(t).getSpecs().getGoods_size());
                    list[t] = map;
                }
                Gson gson = new Gson();
                String jsonStr = gson.toJson(list);
                params.put("order_json", jsonStr);
                ApiClient.getInstance().replaceOrder(params, new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError each clear the flag, so the button works again
                        // whether the request succeeded or failed.
                        ordering = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ordering = false;
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject j = new JSONObject(jsonObject.toString());
                            // On code 1 the "data" field is the new order number; any other code
                            // ends the flow silently.
                            if (j.getInt("code") == 1) {
                                String order_no = j.getString("data");
                                orderPay(order_no);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.text_address_empty:
            case R.id.layout_address:
                startActivityForResult(new Intent(OrderPayActivity.this, AddressActivity.class), 1);
                break;
        }
    }


    /**
     * Stores the order number in the field first, then requests the payment string for it with the
     * current pay_type and uid.
     */
    private void orderPay(String order_no) {
        this.order_no = order_no;
        Map<String, String> params = new HashMap<>();
        params.put("version", TzApp.getVersion());
        params.put("uid", TzApp.getUid());
        params.put("pay_type", pay_type);
        params.put("order_no", order_no);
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
                    JSONObject j = new JSONObject(jsonObject.toString());
                    if (j.getInt("code") == 1) {
                        String pay = j.getJSONObject("data").getString("pay");
                        // pay_type is read when the response arrives, so the branch follows the
                        // selection at that moment.
                        if (pay_type.equals("1")) {
                            // For WeChat the pay string is parsed into a key-value map before
                            // handing it over. For Alipay it is passed as is, with this activity
                            // as the listener for the result.
                            Map<String, String> data = JsonUtils.getMapFromString(pay);
                            PayControl.payWeiXin(data, OrderPayActivity.this);

                        } else {
                            PayControl.payAli(pay, OrderPayActivity.this, OrderPayActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    @Subscribe
    public void onEvent(String msg) {
        if (msg.equals("支付")) {
            startActivity(new Intent(OrderPayActivity.this, HomeActivity.class));
            startActivity(new Intent(OrderPayActivity.this, PaySuccessActivity.class).putExtra("order_no", order_no));
        }
    }

    /**
     * Reports the finished Alipay payment for order_no through recharge_callback_order and closes
     * this screen when a response arrives.
     */
    private void 支付宝支付完成回调(){
        ApiClient.getInstance().recharge_callback_order(order_no, new Observer<JsonObject>() {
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
                    JSONObject j = new JSONObject(jsonObject.toString());
                    // getInt throws JSONException when "code" is missing or not a number, which
                    // skips finish(); the value itself is not compared.
                    j.getInt("code");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a message, reports the payment through 支付宝支付完成回调, and opens HomeActivity then
     * PaySuccessActivity, so the result screen ends up on top.
     */
    @Override
    public void onPaySuccess(String s) {
        //支付宝
        Tools.showInfo(this, "订单支付成功");
        支付宝支付完成回调();
        startActivity(new Intent(OrderPayActivity.this, HomeActivity.class));
        startActivity(new Intent(OrderPayActivity.this, PaySuccessActivity.class).putExtra("order_no", order_no));
    }

    @Override
    public void onPayFailure(String s) {
        Tools.showInfo(this, "订单支付失败");
        startActivity(new Intent(OrderPayActivity.this, HomeActivity.class));
        startActivity(new Intent(OrderPayActivity.this, PaySuccessActivity.class).putExtra("order_no", order_no));
    }

    @Override
    public void onPayCheck(String s) {

    }

    @Override
    public void onPayConfirmimg(String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep this destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
