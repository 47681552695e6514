/*
 * Shows a paged list of account transactions fetched from the getMingXi endpoint inside a
 * pull-to-refresh layout. Pulling down resets page to 1 and getData replaces the rows; pulling up
 * raises page and toload appends the next page. Both fill four parallel lists shared with the
 * adapter, where index i of money, time, type and money_flag describes one record. Requests run on
 * the io scheduler and their callbacks on the main thread, so the handlers may touch views and the
 * lists directly.
 */
package com.example.tz.tuozhe.Activity.Gold;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.DetailRecyclerview_Adapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView dynamic_recycler;
    private SmartRefreshLayout toload;
    /**
     * One-based page number sent to the server; refresh sets it to 1, load-more raises it first
     * and rolls it back if the request fails.
     */
    private int page = 1;
    private SharedPreferences data;
    /**
     * These lists are handed to DetailRecyclerview_Adapter, and the handlers below only clear or
     * add to them, never reassign them.
     */
    private List<String> money = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> type = new ArrayList<>();
    private List<String> money_flag = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        StatusBarCompat.setStatusBarColor(DetailActivity.this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // The token sent with each request is read from this DATA file; if it is missing the empty
        // string is sent.
        data = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        dynamic_recycler = findViewById(R.id.recyclerview);
        toload = findViewById(R.id.toload);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("交易明细");
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These are static setters on SmartRefreshLayout, so they set defaults for the class
        // rather than only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context).setDrawableArrowSize(20);
                return classicsFooter;
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so toload asks for the next page; e.g. after the first
                // load page is 1 and this requests page 2.
                page += 1;
                toload();
            }
        });
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void setAdapter() {
        // One span with vertical orientation, so the staggered grid behaves as a single-column
        // list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        // A new adapter is built over the same lists on each call, replacing any previous adapter.
        DetailRecyclerview_Adapter detailRecyclerviewAdapter = new DetailRecyclerview_Adapter(DetailActivity.this, money, time, type, money_flag);
        dynamic_recycler.setAdapter(detailRecyclerviewAdapter);
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // Subscribed on io so the request leaves the main thread; observed on the main thread so
        // finishRefresh and setAdapter run on the UI thread.
        apiRet.getMingXi(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only stops the refresh indicator; the lists and adapter keep the earlier rows.
                toload.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Cleared before parsing so a refresh replaces rather than extends the rows.
                money.clear();
                time.clear();
                type.clear();
                money_flag.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    // A response without a data array throws JSONException here, leaving the lists
                    // empty after the clear above; the empty list is still shown by setAdapter.
                    JSONArray josnArray = jsonObject1.getJSONArray("data");
                    int length = josnArray.length();
                    // Each row adds one value to every list in the same order, keeping the four
                    // lists index-aligned.
                    for (int i = 0; i < length; i++) {
                        JSONObject object = josnArray.getJSONObject(i);
                        String respons_money = object.getString("money");
                        String respons_time = object.getString("created_at");
                        String respons_type = object.getString("options");
                        String respons_flag = object.getString("money_flag");
                        money.add(respons_money);
                        time.add(respons_time);
                        type.add(respons_type);
                        money_flag.add(respons_flag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toload.finishRefresh();
                setAdapter();
            }
        });
    }

    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        apiRet.getMingXi(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadmore so the same page is asked for again; e.g. a
                // failed request for page 3 leaves page at 2 and the next pull asks for 3 again.
                --page;
                toload.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray josnArray = jsonObject1.getJSONArray("data");
                    int length = josnArray.length();
                    // New rows go into the lists the current adapter already holds.
                    for (int i = 0; i < length; i++) {
                        JSONObject object = josnArray.getJSONObject(i);
                        String respons_money = object.getString("money");
                        String respons_time = object.getString("created_at");
                        String respons_type = object.getString("options");
                        String respons_flag = object.getString("money_flag");
                        money.add(respons_money);
                        time.add(respons_time);
                        type.add(respons_type);
                        money_flag.add(respons_flag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is still null if no earlier getData reached setAdapter, for instance
                // when the first load failed, so one is created here; otherwise the existing one
                // is told the shared lists grew.
                if (dynamic_recycler.getAdapter() == null) {
                    setAdapter();
                } else {
                    dynamic_recycler.getAdapter().notifyDataSetChanged();
                }
                // Runs after the adapter update even when parsing failed, so the footer stops
                // spinning whenever a response arrives.
                toload.finishLoadmore();
            }
        });
    }
}
