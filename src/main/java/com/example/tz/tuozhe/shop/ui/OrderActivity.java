/*
 * Shows the signed-in user's order list, fetched page by page from the order_lists endpoint and
 * shown in a RecyclerView inside a pull-to-refresh layout. onCreate, the refresh listener and the
 * load-more listener all go through getData. getData shares the page counter and the adapter with
 * them. A successful response advances page, and pull-to-refresh resets page to 1 before its
 * request. The page value after the increment decides whether the adapter's rows are replaced or
 * appended to. Both refresh indicators are stopped after every response or error.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.OrderAdapter;
import com.example.tz.tuozhe.shop.bean.Order;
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

public class OrderActivity extends BaseActivity {


    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.design_recycler)
    RecyclerView designRecycler;
    @BindView(R.id.smartrefreshlayput)
    SmartRefreshLayout smartrefreshlayput;
    /**
     * Next page to request, starting at 1. getData only increments it after a response with code
     * 1, so a failed request asks for the same page again next time.
     */
    private int page=1;
    /**
     * Null until the first successful response; later responses feed rows into this same adapter
     * instead of making a new one.
     */
    private OrderAdapter adapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        actTitle.setText("订单列表");

        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting before the request makes the next success bump page to 2, which
                // getData reads as "replace the list".
                page=1;
                getData();
            }
        });

        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Load-more sends the current page value unchanged, which is the page after the
                // last one loaded.
                getData();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        designRecycler.setLayoutManager(manager);
        getData();
    }
    private void getData() {
        ApiRet ret = RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<>();
        params.put("uid",TzApp.getUid());
        params.put("page",""+page);
        params.put("version", Version.PackageName(this));
        Observable<JsonObject> observable = ret.order_lists(params);
        // The request runs on an IO thread and the results arrive on the main thread, where the
        // views and adapter are touched.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The bound view field can be null once the binding's unbind has cleared it, so it
                // is checked before use.
                if (smartrefreshlayput!=null){
                    smartrefreshlayput.finishLoadmore();
                    smartrefreshlayput.finishRefresh();
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject j = new JSONObject(jsonObject.toString());
                    // Any code other than 1 leaves both the list and page as they are.
                    if (j.getInt("code") == 1) {
                        page++;
                        List<Order> arr = new ArrayList<>();
                        JSONArray array = j.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into a JSON string and parsed by Gson
                            // into an Order.
                            arr.add(new Gson().fromJson(array.getString(i), Order.class));
                        }
                        if (adapter==null){
                            adapter=new OrderAdapter(OrderActivity.this,arr);
                            // Set once: setting it again would take the list back to its top.
                            designRecycler.setAdapter(adapter);
                        }else {
                            // page was just incremented, so 2 means page 1 was loaded. After a
                            // refresh (page 1 → 2) the rows replace the list; for later pages
                            // (e.g. 2 → 3) they are appended.
                            if (page==2){
                                adapter.upData(arr);
                            }else {
                                adapter.addData(arr);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Both calls run because the same handler serves refresh and load-more. This
                    // ends whichever indicator is showing, also when parsing fails.
                    if (smartrefreshlayput!=null){
                        smartrefreshlayput.finishLoadmore();
                        smartrefreshlayput.finishRefresh();
                    }
                }
            }
        });
    }
}
