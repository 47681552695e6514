/*
 * Lists all brands, one per row. onCreate binds the views with ButterKnife, sets the title and
 * calls getAllRmd, which requests the brand list with the value from Version.PackageName as
 * version. The result comes back on the main thread. A response with code 1 is parsed into
 * RmdBrand objects and handed to a new GoodsbrandAdapter. Errors are only logged, so a failed load
 * leaves the list empty.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.GoodsbrandAdapter;
import com.example.tz.tuozhe.shop.bean.RmdBrand;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllRMDActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.design_recycler)
    RecyclerView designRecycler;
    /**
     * Stays null until the first successful response; after that it stops a second adapter from
     * being built.
     */
    GoodsbrandAdapter shopGoodsAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allrmd);
        StatusBarCompat.setStatusBarColor(AllRMDActivity.this, this.getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        actTitle.setText("全部品牌");
        getAllRmd();
    }

    private void getAllRmd(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(AllRMDActivity.this));
        // subscribeOn io keeps the network call off the main thread, and observeOn the main thread
        // is required because onNext touches designRecycler.
        appService.getBrandGoods(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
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
                            if(object.getInt("code") == 1){
                                List<RmdBrand> list = new ArrayList<>();
                                // equals("") treats an empty data string as no brands. If "data"
                                // is missing, getString throws, and the catch only logs it.
                                if(!object.getString("data").equals("")){
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    for(int i = 0;i < jsonArray.length();i++){
                                        // Each element is turned back into JSON text and mapped to
                                        // RmdBrand by Gson.
                                        list.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), RmdBrand.class));
                                    }
                                }
                                // Only the first successful response sets up the list. A later one
                                // would be parsed but never shown, because the existing adapter is
                                // neither replaced nor given the new list.
                                if (shopGoodsAdapter == null) {
                                    // A span count of 1 gives one brand per row.
                                    GridLayoutManager manager = new GridLayoutManager(AllRMDActivity.this, 1);
                                    designRecycler.setLayoutManager(manager);
                                    // With nested scrolling disabled, the RecyclerView does not
                                    // dispatch nested scroll events to a scrolling parent.
                                    designRecycler.setNestedScrollingEnabled(false);
                                    shopGoodsAdapter = new GoodsbrandAdapter(AllRMDActivity.this, list);
                                    designRecycler.setAdapter(shopGoodsAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
