/*
 * Shows a two-level category filter over a two-column grid of shop goods, and loads all of it
 * through Retrofit calls that run on an IO thread and report back on the main thread. At start,
 * getOneType fills the top-level list ones, and getOneData loads page 1 for index "1". Choosing a
 * top category in a popup refills twos through getTwoType, and choosing a sub-category sets pid.
 * getData then picks the goods endpoint from pid. The shared page counter resets to 1 on each new
 * filter or pull-to-refresh and advances after each successful page.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tz.tuozhe.Adapter.OnItemParentClickListener;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.ShopGoodsAdapter;
import com.example.tz.tuozhe.shop.bean.ShopGoods;
import com.example.tz.tuozhe.shop.bean.ShopType;
import com.example.tz.tuozhe.shop.pop.MyPopopWindow;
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

public class RuanZhuangFragment extends Fragment {


    /**
     * The binding class fills these views; address shows the chosen top-level category, and
     * spaseSele shows the chosen sub-category label.
     */
    TextView address;
    LinearLayout ll_box1;
    RelativeLayout begoodat;
    TextView spaseSele;
    RelativeLayout begoodat2;

    /**
     * Next page to request; 1 means the next response replaces the grid, and each successful
     * response increments it.
     */
    private int page=1;
    /**
     * Selected sub-category id as a string; an empty value or "0" makes getData load by top-level
     * category instead.
     */
    private String pid="";
    /**
     * Top-level category id that getOneData sends as "id".
     */
    private String index="";
    /**
     * Created on the first successful goods response, which also sets up the grid; later responses
     * reuse it.
     */
    ShopGoodsAdapter shopGoodsAdapter=null;
    /**
     * ones holds the top-level categories; twos holds the sub-categories of the current top-level
     * one, headed by an "all" entry with id 0.
     */
    List<ShopType> ones = new ArrayList<>();
    List<ShopType> twos = new ArrayList<>();
    RecyclerView designRecycler;
    SmartRefreshLayout smartrefreshlayput;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the layout file are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_ruanzhuang, null);
        // Binding must come before initView, because initView uses the bound views straight away.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }



    /**
     * The binding class wires this handler to both begoodat and begoodat2; each opens a
     * MyPopopWindow anchored to ll_box1 with the matching list.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.begoodat:
                MyPopopWindow myPopopWindow = new MyPopopWindow(getContext());
                myPopopWindow.showAdapter(ones, new OnItemParentClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A new top-level choice restarts paging, points index at its id, and
                        // rebuilds twos from scratch with its own "all" entry (id 0) before
                        // getTwoType appends the fetched sub-categories.
                        page = 1;

                        index = ones.get(position).getId() + "";
                        address.setText(ones.get(position).getType());
                        spaseSele.setText("全部" + ones.get(position).getType());
                        twos.clear();
                        twos.add(new ShopType("全部"+ones.get(position).getType(), 0, 1));
                        // The sub-category picker stays off until getTwoType completes or fails.
                        begoodat2.setEnabled(false);
                        getTwoType(ones.get(position).getId() + "");

                        // Clearing pid sends getData to getOneData, so the grid shows the whole
                        // top-level category; e.g. choosing position 2 marks only ones[2] with
                        // souce 1 and loads page 1 for its id.
                        pid = "";
                        for (int i = 0; i < ones.size(); i++) {
                            ones.get(i).setSouce(0);
                        }
                        ones.get(position).setSouce(1);
                        getData();
                    }
                });
                myPopopWindow.showAtLocation(ll_box1,Gravity.TOP,0,0);
                break;
            case R.id.begoodat2:
                MyPopopWindow myPopopWindow2 = new MyPopopWindow(getContext());
                myPopopWindow2.showAdapter(twos, new OnItemParentClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        page = 1;
                        // Picking the "all" entry gives pid "0", which getData treats like an
                        // empty pid and so reloads the top-level goods; any other entry loads by
                        // its sub-category id.
                        pid = twos.get(position).getId() + "";
                        spaseSele.setText(twos.get(position).getType());
                        for (int i = 0; i < twos.size(); i++) {
                            twos.get(i).setSouce(0);
                        }
                        twos.get(position).setSouce(1);
                        getData();
                    }
                });
                myPopopWindow2.showAtLocation(ll_box1,Gravity.TOP,0,0);
                break;
        }
    }

    private void initView() {
        // Default top-level id for the first getOneData call, which runs alongside getOneType
        // rather than after it.
        index = "1";

        // The filter bar stays hidden until getOneType returns at least one category.
        ll_box1.setVisibility(View.GONE);

        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 so the response replaces the grid; load-more keeps
                // the current page so the next page is fetched.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getData();
            }
        });


        getOneType();
        getOneData();
    }

    /**
     * Fetches the top-level categories; on code 1 it replaces ones, shows the filter bar, puts the
     * first category into the labels and twos, and requests that category's sub-categories.
     */
    private void getOneType() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getContext()));
        // Work runs on an IO thread and results arrive on the main thread, so the callbacks can
        // update views directly.
        api.getOneType(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("code") == 1) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        ones.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is read as a string and parsed by Gson into a
                            // ShopType.
                            ones.add(new Gson().fromJson(jsonArray.getString(i), ShopType.class));
                        }
                        // An empty list leaves the bar hidden and twos untouched.
                        if (!ones.isEmpty()) {
                            ll_box1.setVisibility(View.VISIBLE);
                            if (ones.size() > 0) {
                                address.setText(ones.get(0).getType());
                                spaseSele.setText("全部" + ones.get(0).getType());
                                twos.clear();
                                twos.add(new ShopType("全部" + ones.get(0).getType(), 0, 1));
                                ones.get(0).setSouce(1);
                            }
                            getTwoType(ones.get(0).getId() + "");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the sub-categories of the given top-level id to twos, which the caller has already
     * reset to its "all" entry; this method does not clear twos itself.
     */
    private void getTwoType(String pid) {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getContext()));
        map.put("type", pid);
        api.getTwoType(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
                // Completion and error both re-enable the sub-category picker that the top-level
                // click disabled.
                begoodat2.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                begoodat2.setEnabled(true);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("code") == 1) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            twos.add(new Gson().fromJson(jsonArray.getString(i), ShopType.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails; because twos is headed by the "all" entry,
                    // this resets the sub-category label to that entry.
                    if (!twos.isEmpty()) {
                        spaseSele.setText(twos.get(0).getType());
                    }
                }
            }
        });
    }

    /**
     * Routes to the goods endpoint for the current filter, using the shared page counter.
     */
    private void getData() {
        if (TextUtils.isEmpty(pid) || pid.equals("0")) {
            getOneData();
        } else {
            getTwoData();
        }
    }

    //获取一级大类的数据
    private void getOneData() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // 通过一级大类的接口获得数据
        map.put("id", index); //一级大类ID
        map.put("page", page + "");//页数

        map.put("version", Version.PackageName(getContext()));
        // page is incremented on success before the adapter update, so page == 2 means page 1 just
        // arrived. For example, refresh sets page 1, the response makes it 2, and setData replaces
        // the list; load-more then requests 2, the response makes it 3, and upData receives the
        // goods.
        api.getOneGoods(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // unbind() sets this field to null, and this check skips finishing the refresh and
                // load-more in that case.
                if (smartrefreshlayput == null) {
                    return;
                }
                smartrefreshlayput.finishLoadmore();
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // A response whose code is not 1 leaves page and the grid unchanged.
                    if (json.getInt("code") == 1) {
                        page++;
                        List<ShopGoods> goodsList = new ArrayList<>();
                        // A data value that reads as an empty string means no goods; the empty
                        // list still goes to the adapter.
                        if (!json.getString("data").equals("")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodsList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ShopGoods.class));
                            }
                        }

                        // The first success creates the adapter and a two-column grid, with nested
                        // scrolling turned off on the RecyclerView.
                        if (shopGoodsAdapter == null) {
                            GridLayoutManager goodlayoutmanager = new GridLayoutManager(getContext(), 2);
                            designRecycler.setLayoutManager(goodlayoutmanager);
                            designRecycler.setNestedScrollingEnabled(false);
                            shopGoodsAdapter = new ShopGoodsAdapter(getContext(), goodsList);
                            designRecycler.setAdapter(shopGoodsAdapter);
                        } else {
                            if (page == 2) {
                                shopGoodsAdapter.setData(goodsList);
                            } else {
                                shopGoodsAdapter.upData(goodsList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Finishing both indicators in finally stops whichever of refresh or load-more
                    // started this call, whether parsing succeeded or not.
                    if (smartrefreshlayput != null) {
                        smartrefreshlayput.finishLoadmore();
                        smartrefreshlayput.finishRefresh();
                    }
                }
            }
        });
    }

    //获取二级大类的数据
    private void getTwoData() {
        // Same flow as getOneData, but it asks getTypeGoods for the sub-category in pid, sent as
        // type_id; it shares page and shopGoodsAdapter with getOneData.
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("type_id", pid);
        map.put("page", page + "");
        map.put("version", Version.PackageName(getContext()));
        api.getTypeGoods(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (smartrefreshlayput == null) {
                    return;
                }
                smartrefreshlayput.finishLoadmore();
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("code") == 1) {
                        page++;
                        List<ShopGoods> goodsList = new ArrayList<>();
                        if (!json.getString("data").equals("")) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodsList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ShopGoods.class));
                            }
                        }

                        if (shopGoodsAdapter == null) {
                            GridLayoutManager goodlayoutmanager = new GridLayoutManager(getContext(), 2);
                            designRecycler.setLayoutManager(goodlayoutmanager);
                            designRecycler.setNestedScrollingEnabled(false);
                            shopGoodsAdapter = new ShopGoodsAdapter(getContext(), goodsList);
                            designRecycler.setAdapter(shopGoodsAdapter);
                        } else {
                            // As in getOneData, page is bumped first, so page 2 replaces the list
                            // and later pages go to upData.
                            if (page == 2) {
                                shopGoodsAdapter.setData(goodsList);
                            } else {
                                shopGoodsAdapter.upData(goodsList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (smartrefreshlayput != null) {
                        smartrefreshlayput.finishLoadmore();
                        smartrefreshlayput.finishRefresh();
                    }
                }
            }
        });
    }
}
