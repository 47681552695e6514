/*
 * Runs a goods search screen that switches between a suggestion panel (fixed hot terms plus a
 * saved search history) and a paged result grid. Tapping the field makes it focusable and focused,
 * which shows the panel and the keyboard. Submitting from the keyboard, or picking a hot or
 * history term, makes the field unfocusable, and that loss of focus is what runs a search. The
 * focus-loss handler records the term in the history, kept in SPUtils under "HistroyShop" as a
 * comma-joined string, rebuilds the history list, resets page and calls getSearch. getSearch
 * shares page and the adapter with the refresh and load-more listeners.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Activity.Find.FindDelItem;
import com.example.tz.tuozhe.Activity.Find.FindItemData;
import com.example.tz.tuozhe.Adapter.HotFindAdapter;
import com.example.tz.tuozhe.Adapter.LishiFindAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.SPUtils;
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

public class SearchShopActivity extends BaseActivity {

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.ret_search_hot)
    RecyclerView retSearchHot;
    @BindView(R.id.ret_search_histroy)
    RecyclerView retSearchHistroy;
    @BindView(R.id.text_clean_histroy)
    TextView textCleanHistroy;
    @BindView(R.id.layout_histroy)
    LinearLayout layoutHistroy;
    @BindView(R.id.srcollview)
    NestedScrollView srcollview;
    @BindView(R.id.ret_search_goods)
    RecyclerView retSearchGoods;
    @BindView(R.id.toload)
    SmartRefreshLayout toload;

    /**
     * In-memory copy of the saved history, oldest first. setHistroyAdapter reloads it from
     * storage; the focus handler and the delete callback edit it and write it back.
     */
    private List<String> histroy_data = new ArrayList<>();
    /**
     * Fixed hot terms, refilled on each setHotAdapter call.
     */
    private List<String> hot_data = new ArrayList<>();
    /**
     * Next result page to request; incremented only after a reply with code 1.
     */
    private  int page=1;
    /**
     * Built on the first successful search reply. Later replies either replace or append its data.
     */
    ShopGoodsAdapter shopGoodsAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        setHotAdapter();
        setHistroyAdapter();
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 with whatever text is in the field at that moment.
                page=1;
                getSearch(search.getText().toString());
            }
        });

        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps page where the last successful reply left it, so the next page
                // of the same query is appended.
                getSearch(search.getText().toString());
            }
        });
        // The keyboard's search key ends the typing as a hot or history term does: the field gives
        // up its focus, which runs the search below.
        search.setOnEditorActionListener((v, actionId, event) -> {
            search.setFocusable(false);
            return true;
        });
        //输入框焦点事件
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the results and shows the hot and history panel.
                if (hasFocus) {
                    toload.setVisibility(View.GONE);
                    srcollview.setVisibility(View.VISIBLE);
                    //获取焦点了,显示输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                } else {
                    // An empty query stops here with a toast: the panel stays visible and nothing
                    // is saved or searched. The field is still unfocusable, so tapping it goes
                    // through onViewClicked again.
                    if(search.getText().toString().isEmpty()) {
                        Toast.makeText(SearchShopActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    }
                    //失去焦点,隐藏输入法
                    srcollview.setVisibility(View.GONE);
                    toload.setVisibility(View.VISIBLE);

                    // Removes any earlier copy of the term before appending it, so a repeated
                    // search moves to the end of the list, and the reversed layout shows that
                    // entry first.
                    if(histroy_data.size()>0){
                        for(int i=0;i<histroy_data.size();i++){
                            if(search.getText().toString().equals(histroy_data.get(i))){
                                histroy_data.remove(i);
                            }
                        }
                    }
                    histroy_data.add(search.getText().toString());
                    // Each entry is followed by a comma, e.g. [sofa, lamp] becomes "sofa,lamp,".
                    // split in setHistroyAdapter drops the trailing empty piece.
                    StringBuffer buffer=new StringBuffer();
                    for(int i=0;i<histroy_data.size();i++){
                        buffer.append(histroy_data.get(i)+",");
                    }
                    SPUtils.putString(SearchShopActivity.this,"HistroyShop",buffer.toString());
                    // Rebuilds the history list from the string just saved, so the screen matches
                    // storage.
                    setHistroyAdapter();
                    // A new query starts from page 1 so that its reply replaces the previous
                    // results.
                    page=1;
                    getSearch(search.getText().toString());
                }
            }
        });
    }

    @OnClick({R.id.search, R.id.text_clean_histroy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the field undoes the setFocusable(false) done on submit and then asks for
            // focus, which runs the show branch of the focus handler.
            case R.id.search:
                toload.setVisibility(View.GONE);
                srcollview.setVisibility(View.VISIBLE);
                search.setFocusable(true);//获取焦点
                search.setFocusableInTouchMode(true);
                search.requestFocus();
                search.findFocus();
                break;
            case R.id.text_clean_histroy:
                // Clearing stores an empty string; setHistroyAdapter then empties the list and
                // hides the history section.
                SPUtils.putString(this,"HistroyShop","");
                setHistroyAdapter();
                break;
        }
    }

    /**
     * Sends the query with the current page and the value from Version.PackageName. The parameter
     * shadows the search field. The network call runs on an IO thread and the callbacks on the
     * main thread.
     */
    public void getSearch(String search){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> infos = new HashMap<>();
        infos.put("version", Version.PackageName(getApplicationContext()));
        infos.put("page",page+"");
        infos.put("goods_name",search);

        Observable<JsonObject> call = apiRet.getSearcgGoods(infos);
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (toload != null) {
                            toload.finishLoadmore();
                            toload.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        try {
                            LogUtil.e("result3", response.toString());
                            JSONObject result = new JSONObject(response.toString());
                            int code_type = result.getInt("code");
                            if (code_type ==1) {
                                page++;
                                List<ShopGoods> list = new ArrayList<>();
                                JSONArray array;
                                // An empty-string data field yields an empty list; an array is
                                // parsed item by item with Gson.
                                if (!result.getString("data").equals("")) {
                                    array = result.getJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        ShopGoods categoryDetail = new Gson().fromJson(array.getJSONObject
                                                (i).toString(), ShopGoods.class);
                                        list.add(categoryDetail);
                                    }
                                }
                                if (shopGoodsAdapter == null) {
                                    GridLayoutManager gridLayoutManager=new GridLayoutManager(SearchShopActivity.this,2);
                                    retSearchGoods.setLayoutManager(gridLayoutManager);
                                    retSearchGoods.setNestedScrollingEnabled(false);
                                    shopGoodsAdapter = new ShopGoodsAdapter(SearchShopActivity.this, list);
                                    retSearchGoods.setAdapter(shopGoodsAdapter);
                                } else {
                                    // page was bumped above, so 2 means the first page of a new
                                    // query or refresh arrived and replaces the grid. Higher
                                    // values come from load-more and are appended.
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
                            // Runs after every reply, including a code other than 1 or a JSON
                            // error, so the indicators stop. The null check skips it once unbind
                            // has cleared toload.
                            if (toload != null) {
                                toload.finishLoadmore();
                                toload.finishRefresh();
                            }
                        }
                    }
                });
    }

    /**
     * Reloads histroy_data from storage and rebuilds the history list with a new layout manager
     * and adapter. An empty stored string hides the section. Otherwise split(",") yields the
     * entries, e.g. "sofa,lamp," gives sofa and lamp.
     */
    private void setHistroyAdapter() {
        histroy_data.clear();
        String histroy= SPUtils.getString(this,"HistroyShop");
        if (histroy.equals("")) {
            layoutHistroy.setVisibility(View.GONE);
            return;
        }
        String[] spilt=histroy.split(",");
        for(int i=0;i<spilt.length;i++){
            histroy_data.add(spilt[i]);
        }

        // A stored string made only of commas, such as ",", splits to no entries, which also hides
        // the section.
        if(histroy_data.size()>0){
            layoutHistroy.setVisibility(View.VISIBLE);
        }else{
            layoutHistroy.setVisibility(View.GONE);
            return;
        }

        // With the reversed, bottom-stacked layout, the last entry, which is the most recent
        // search, is drawn at the top.
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);//列表再底部开始展示，反转后由上面开始展示
        layoutManager.setReverseLayout(true);//列表翻转
        retSearchHistroy.setLayoutManager(layoutManager);
        retSearchHistroy.setNestedScrollingEnabled(false);
        LishiFindAdapter adapter = new LishiFindAdapter(getApplicationContext(), histroy_data);
        adapter.setOnItemClick(new FindItemData() {
            @Override
            public void onItemClick(String id) {
                // Picking a past term fills the field and makes it unfocusable. That clears focus,
                // so the focus handler runs the search.
                search.setText(id);
                search.setFocusable(false);
            }
        });
        adapter.DelItem(new FindDelItem() {
            @Override
            public void onDelItem(int position) {
                // position indexes histroy_data directly. Deleting the last entry stores an empty
                // string and hides the section. Otherwise the remaining entries are joined again
                // with trailing commas, saved and handed back to the adapter.
                histroy_data.remove(position);
                if(histroy_data.size()<=0){
                    layoutHistroy.setVisibility(View.GONE);
                    SPUtils.putString(SearchShopActivity.this,"HistroyShop","");
                }else{
                    StringBuffer buffer=new StringBuffer();
                    for(int i=0;i<histroy_data.size();i++){
                        buffer.append(histroy_data.get(i)+",");
                    }
                    adapter.setList(histroy_data);
                    SPUtils.putString(SearchShopActivity.this,"HistroyShop",buffer.toString());
                }
            }
        });
        retSearchHistroy.setAdapter(adapter);
    }

    private void setHotAdapter() {
        hot_data.clear();
        hot_data.add("单人沙发");
        hot_data.add("窗帘");
        hot_data.add("落地灯");
        hot_data.add("会议桌");
        hot_data.add("吧台");
        hot_data.add("懒人沙发");
        hot_data.add("婴儿床");
        hot_data.add("吸顶灯");

        // Row count for the horizontal staggered grid: one row below five terms, otherwise the
        // number of terms divided by five, rounded up. With the eight terms here, 8 / 5 = 1 with
        // remainder 3, so there are two rows.
        int line = 1;
        if (hot_data.size() >= 5) {
            int yus = hot_data.size() % 5;
            line = hot_data.size() / 5;
            if (yus > 0) {
                line += 1;
            }
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(line, StaggeredGridLayoutManager.HORIZONTAL);
        retSearchHot.setLayoutManager(staggeredGridLayoutManager);
        HotFindAdapter adapter = new HotFindAdapter(getApplicationContext(), hot_data);
        adapter.setOnItemClickListener(new FindItemData() {
            @Override
            public void onItemClick(String id) {
                // Works like a history pick: fill the field and drop focus to start the search.
                search.setText(id);
                search.setFocusable(false);
            }
        });
        retSearchHot.setAdapter(adapter);
    }
}
