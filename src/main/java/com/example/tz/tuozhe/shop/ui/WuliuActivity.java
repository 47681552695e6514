/*
 * Shows courier tracking for a parcel. The number and company from the intent's "num" and "com"
 * extras are displayed at once and passed to ApiClient.pdapi. A reply with code 1 is decoded into
 * a Wuliu object; its number and company replace the labels, and its data list fills a vertical
 * RecyclerView through WuliuAdapter.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.shop.ApiClient;
import com.example.tz.tuozhe.shop.bean.Wuliu;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import rx.Observer;

public class WuliuActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.kuaidinum)
    TextView kuaidinum;
    @BindView(R.id.kuaidicom)
    TextView kuaidicom;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        actTitle.setText("物流信息");
        kuaidinum.setText("快递单号："+getIntent().getStringExtra("num"));
        kuaidicom.setText("快递公司："+getIntent().getStringExtra("com"));
        getData();
    }


    private void getData() {

        ApiClient.getInstance().pdapi(getIntent().getStringExtra("com"), getIntent().getStringExtra("num"), new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            // Errors are ignored: the labels keep the intent values and the list stays empty.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 1) {
                        // "data" is read as a string and decoded by Gson into a Wuliu.
                        Wuliu wuliu = new Gson().fromJson(object.getString("data"), Wuliu.class);
                        kuaidinum.setText("快递单号："+wuliu.getNu());
                        kuaidicom.setText("快递公司："+wuliu.getCom());
                        LinearLayoutManager manager = new LinearLayoutManager(WuliuActivity.this);
                        recycler.setLayoutManager(manager);
                        WuliuAdapter mAdapter = new WuliuAdapter(WuliuActivity.this, wuliu.getData());
                        recycler.setAdapter(mAdapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
