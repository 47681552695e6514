package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Stylist.StylistlistAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.entity.DesignEntity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

/**
 * All designers (the "全部" of the designer gallery), ten to a page.
 */
public class AllActivity extends BaseActivity {
    /**
     * Both pull-to-refresh and load-more call getData. The value of page decides whether the list
     * is replaced or extended.
     */
    private SmartRefreshLayout toload;
    private List<DesignEntity> designs = new ArrayList<>();
    private StylistlistAdapter adapter;
    /**
     * Counts from 1. Page 1 replaces the list and every later page is appended to it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cases_activity_all);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.act_title)).setText("全部设计师");
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView design_recycler = findViewById(R.id.design_recycler);
        design_recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StylistlistAdapter(this, designs);
        design_recycler.setAdapter(adapter);
        toload = findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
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
                // Raised before the request is sent. onError lowers it again, so the next
                // load-more asks for the same page.
                page++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        // When no token is stored, an empty token is sent.
        map.put("token", getSharedPreferences("DATA", MODE_PRIVATE).getString("token", ""));
        map.put("page", String.valueOf(page));
        apiRet.getSheJiShi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Never goes below 1, so a failed refresh stays on page 1.
                        if (page > 1) {
                            page--;
                        }
                        // Both finish calls run whichever gesture started the request, so no
                        // spinner is left running.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The list is cleared only when the response arrives, so the old entries
                        // stay visible during a refresh.
                        if (page == 1) {
                            designs.clear();
                        }
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // If parsing fails partway, the designers added before the failure
                                // are kept.
                                designs.add(new Gson().fromJson(array.getJSONObject(i).toString(), DesignEntity.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });
    }
}
