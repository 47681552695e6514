/*
 * Shows the goods of one brand in a two-column grid, paged from the server, with pull-to-refresh,
 * load-more and a three-way sort choice. initView reads the title and brand id from the launching
 * intent, wires the refresh layout and the sort radio group, and makes the first request. Every
 * request goes through getTwoData, which sends the shared page, brand id and sort code. On a reply
 * with code 1 it advances page and then builds the adapter, replaces its data or appends to it.
 * Refresh and sort changes reset page to 1 before calling it, while load-more reuses the page left
 * by the last successful reply.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.ShopGoodsAdapter;
import com.example.tz.tuozhe.shop.bean.ShopGoods;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RmdbrandActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.rg_paixu)
    RadioGroup rg_paixu;
    @BindView(R.id.design_recycler)
    RecyclerView designRecycler;
    @BindView(R.id.smartrefreshlayput)
    SmartRefreshLayout smartrefreshlayput;

    /**
     * Stays null until the first successful reply; onNext uses that null state to decide whether
     * the grid still has to be set up.
     */
    ShopGoodsAdapter shopGoodsAdapter = null;
    /**
     * Next page to request. It starts at 1 and is bumped only after a reply with code 1, so a
     * failed request retries the same page.
     */
    private  int page=1;
    /**
     * Brand id taken from the intent extra "id" and sent as brand_id.
     */
    private String index="";
    /**
     * Sort code sent as order_type; "0" matches the default radio button and is used until another
     * button is chosen.
     */
    private String paixu="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmd);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        actTitle.setText(getIntent().getStringExtra("name"));
        index=getIntent().getStringExtra("id");
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( RefreshLayout refreshlayout) {
                // Reset before fetching so the reply counts as the first page and replaces the
                // list instead of appending to it.
                page=1;
                getTwoData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No reset here: page already points past the last loaded page, so the reply is
                // appended.
                getTwoData();
            }
        });

        rg_paixu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each button stores its own order code and restarts from page 1, because results
                // in the new order must replace the old list. A check change to any other id does
                // nothing.
                switch (i){
                    case R.id.radiobutton_moren:
                        paixu="0";
                        page=1;
                        getTwoData();
                        break;
                    case R.id.radiobutton_down:
                        paixu="1";
                        page=1;
                        getTwoData();
                        break;
                    case R.id.radiobutton_up:
                        paixu="2";
                        page=1;
                        getTwoData();
                        break;

                }
            }
        });
        // Initial load with page 1 and the default order.
        getTwoData();
    }


    /**
     * Builds the query from the current page, brand id and sort code and sends it. The request
     * runs on an IO thread and its callbacks on the main thread, so they can touch the views
     * directly.
     */
    private void getTwoData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> infos = new HashMap<>();
        infos.put("brand_id", index);
        infos.put("page",page+"");
        infos.put("order_type",paixu);
        infos.put("version", Version.PackageName(this));

        Observable<JsonObject> call = apiRet.getTypeGoods(infos);
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The null check skips these calls once the binding's unbind has cleared
                        // the field. Finishing both states stops whichever indicator started this
                        // request.
                        if (smartrefreshlayput != null) {
                            smartrefreshlayput.finishLoadmore();
                            smartrefreshlayput.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        try {

                            JSONObject result = new JSONObject(response.toString());
                            int code_type = result.getInt("code");
                            // Any other code leaves page and the list unchanged; only the
                            // indicators are stopped in finally.
                            if (code_type ==1) {
                                page++;
                                List<ShopGoods> list = new ArrayList<>();
                                JSONArray array;
                                // The server may send an empty string instead of an array when
                                // there are no goods, and then an empty list is passed on. For an
                                // array, getString returns its text form, at least "[]", so
                                // parsing goes ahead.
                                if (!result.getString("data").equals("")) {
                                    array = result.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        ShopGoods categoryDetail = new Gson().fromJson(array.getJSONObject
                                                (i).toString(), ShopGoods.class);
                                        list.add(categoryDetail);
                                     }
                                }
                                // First successful reply: set up the two-column grid and the
                                // adapter with this page's items.
                                if (shopGoodsAdapter == null) {
                                    GridLayoutManager gridLayoutManager=new GridLayoutManager(RmdbrandActivity.this,2);
                                    designRecycler.setLayoutManager(gridLayoutManager);
                                    designRecycler.setNestedScrollingEnabled(false);
                                    shopGoodsAdapter = new ShopGoodsAdapter(RmdbrandActivity.this, list);
                                    designRecycler.setAdapter(shopGoodsAdapter);
                                } else {
                                    // page was incremented above, so 2 means page 1 was just
                                    // loaded and the data is replaced. Any higher value comes from
                                    // load-more and is appended. For example, refresh sets page to
                                    // 1, the reply makes it 2 and setData runs; the next load-more
                                    // requests page 2, the reply makes it 3 and upData runs.
                                    if (page == 2) {
                                        shopGoodsAdapter.setData(list);
                                    } else {
                                        shopGoodsAdapter.upData(list);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on success, on a code other than 1 and on a JSON error alike,
                            // so the indicators stop after every reply.
                            if (smartrefreshlayput != null) {
                                smartrefreshlayput.finishLoadmore();
                                smartrefreshlayput.finishRefresh();
                            }
                        }
                    }
                });
    }
}
