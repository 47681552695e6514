package com.example.tz.tuozhe.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.MoneyUtils;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.adapter.ShopCarAdapter;
import com.example.tz.tuozhe.shop.bean.CarGoods;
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
 * The cart: tick rows or all of them, change counts, delete rows, and check the ticked rows out
 * in OrderPayActivity ("data" = JSON of the ticked CarGoods).
 */
public class GoodsCarActivity extends BaseActivity {

    private TextView actTitle;
    private RecyclerView carRecycler;
    private TextView textEmpty;
    private CheckBox cbAll;
    private TextView textTotal;
    private ShopCarAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_car);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        actTitle = findViewById(R.id.act_title);
        carRecycler = findViewById(R.id.car_recycler);
        textEmpty = findViewById(R.id.text_empty);
        cbAll = findViewById(R.id.cb_select_all);
        textTotal = findViewById(R.id.text_total);
        actTitle.setText("购物车");
        // One column: the rows (inflated without a parent) then span the whole width.
        carRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        cbAll.setOnClickListener(v -> {
            // adapter stays null until the first load answers, so a tap on select-all before that
            // does nothing.
            if (adapter == null) return;
            // A CheckBox flips before its click listener runs, so isChecked() is already the new
            // state here.
            adapter.initMap(cbAll.isChecked());
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.text_pay).setOnClickListener(v -> {
            // There is nothing to pay until the list has loaded and getData() holds at least one
            // row.
            if (adapter == null || adapter.getData().isEmpty()) {
                Tools.showInfo(this, "请选择商品");
                return;
            }
            startActivity(new Intent(this, OrderPayActivity.class).putExtra("data", new Gson().toJson(adapter.getData())));
        });
    }

    /**
     * Loads on every return too, so rows that went into an order leave the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());
        map.put("uid", TzApp.getUid());
        ApiClient.getInstance().getShopCarData(map, new Observer<JsonObject>() {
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
                    // Any code but 1 shows the server's message and leaves the current list and
                    // adapter as they are.
                    if (object.getInt("code") != 1) {
                        Tools.showInfo(GoodsCarActivity.this, object.getString("message"));
                        return;
                    }
                    List<CarGoods> list = new ArrayList<>();
                    // An empty "data" gives an empty cart instead of an attempt to read an array.
                    if (!TextUtils.isEmpty(object.getString("data"))) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(new Gson().fromJson(array.getString(i), CarGoods.class));
                        }
                    }
                    // Each load builds a fresh adapter, so ticks made before leaving are gone; the
                    // select-all box and total are reset below to match.
                    adapter = new ShopCarAdapter(GoodsCarActivity.this, list);
                    adapter.setDatasetChange(new ShopCarAdapter.DatasetChange() {
                        @Override
                        public void change(double price) {
                            textTotal.setText("合计：￥" + MoneyUtils.Format2no("" + price));
                        }

                        @Override
                        public void isCheck(boolean check) {
                            // Keeps the select-all box in step with what the adapter reports after
                            // a row is ticked or unticked.
                            cbAll.setChecked(check);
                        }
                    });
                    carRecycler.setAdapter(adapter);
                    cbAll.setChecked(false);
                    textTotal.setText("合计：￥0.00");
                    // The empty hint shows only when the server sent no rows.
                    textEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
