package com.example.tz.tuozhe.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.shop.AddCarDialog;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.adapter.ImageAdapter;
import com.example.tz.tuozhe.shop.bean.Goods;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Goods detail for the "goods_id" extra: picture, price, name and the detail pictures; the
 * favourite toggle, the spec dialog (add to cart or buy now) and the way to the cart.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView actTitle;
    private ImageView imgGoods;
    private TextView textGoodsPrice;
    private TextView textGoodsName;
    private RecyclerView reyImage;
    private TextView textCollect;

    /**
     * Stays null until the detail loads; until then the favourite, add-to-cart and buy taps return
     * at once.
     */
    private Goods goods = null;
    /**
     * Mirrors the server's is_collect and decides whether collect() adds or removes the favourite.
     */
    private boolean collect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_goods_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        actTitle = findViewById(R.id.act_title);
        imgGoods = findViewById(R.id.img_goods);
        textGoodsPrice = findViewById(R.id.text_goods_price);
        textGoodsName = findViewById(R.id.text_goods_name);
        reyImage = findViewById(R.id.rey_image);
        textCollect = findViewById(R.id.text_collect);
        textCollect.setOnClickListener(this);
        findViewById(R.id.text_car).setOnClickListener(this);
        findViewById(R.id.text_add_car).setOnClickListener(this);
        findViewById(R.id.text_buy).setOnClickListener(this);
        actTitle.setText("商品详情");
        // One column: the rows (inflated without a parent) then span the whole width.
        reyImage.setLayoutManager(new GridLayoutManager(this, 1));
        // Nested scrolling is off, so the picture list takes no part in a parent's nested scroll.
        reyImage.setNestedScrollingEnabled(false);
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());
        map.put("uid", TzApp.getUid());
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        ApiClient.getInstance().getGoodsDetail(map, new Observer<JsonObject>() {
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
                    JSONObject object = new JSONObject(jsonObject.toString());
                    if (object.getInt("code") != 1) {
                        Tools.showInfo(GoodsDetailActivity.this, object.getString("message"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    goods = new Gson().fromJson(data.toString(), Goods.class);
                    GlideUtil.displayImage(GoodsDetailActivity.this, goods.getSurfaceimg(), imgGoods);
                    textGoodsPrice.setText("￥" + MoneyUtils.Format2no(goods.getPrice()));
                    textGoodsName.setText(goods.getName());
                    // is_collect is read from the raw JSON, not from Goods.
                    collect = data.getInt("is_collect") == 1;
                    textCollect.setText(collect ? "已收藏" : "收藏");
                    List<String> images = new ArrayList<>();
                    // A missing or non-array "images" throws here, after the picture, price, name
                    // and favourite label are already shown; only the picture list stays empty.
                    JSONArray array = data.getJSONArray("images");
                    for (int i = 0; i < array.length(); i++) {
                        images.add(array.getString(i));
                    }
                    reyImage.setAdapter(new ImageAdapter(GoodsDetailActivity.this, images));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_car:
                startActivity(new Intent(this, GoodsCarActivity.class));
                break;
            case R.id.text_collect:
                if (goods == null) return;
                collect();
                break;
            case R.id.text_add_car:
            case R.id.text_buy:
                if (goods == null) return;
                // true: the dialog adds to the cart; false: it goes straight to the order.
                AddCarDialog dialog = new AddCarDialog(this);
                dialog.setData(goods, view.getId() == R.id.text_add_car);
                dialog.show();
                break;
        }
    }

    /**
     * Adds the goods to the favourites, or takes it out when it is there already.
     */
    private void collect() {
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());
        map.put("uid", TzApp.getUid());
        map.put("goods_id", goods.getId());
        Observer<JsonObject> observer = new Observer<JsonObject>() {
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
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // Only a code of 1 flips the state and label; the server's message shows
                    // either way.
                    if (object.getInt("code") == 1) {
                        collect = !collect;
                        textCollect.setText(collect ? "已收藏" : "收藏");
                    }
                    Tools.showInfo(GoodsDetailActivity.this, object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The call follows the state before the tap, and the state flips only on success, so a
        // failed call leaves both unchanged. A second tap before the answer sends the same call
        // again.
        if (collect) {
            ApiClient.getInstance().delGoodsCollect(map, observer);
        } else {
            ApiClient.getInstance().goodsCollect(map, observer);
        }
    }
}
