/*
 * Lists shop goods for a category in a two-column grid and lets the user narrow it through two
 * drop-down menus. initView reads the starting category id from the intent, then loads the
 * first-level types (getOneType) and the first page of goods (getOneData) side by side. The
 * first-level result selects the matching type and requests its second-level types via getTwoType.
 * Picking a menu entry updates the shared page, index and pid fields and calls getData, which
 * chooses the first-level or second-level goods request. Both goods requests share one paging
 * rule: page is reset to 1 before a fresh load and advanced after each successful response, so the
 * adapter is replaced on the first page and extended after that.
 */
package com.example.tz.tuozhe.shop.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Adapter.OnItemParentClickListener;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.ShopGoodsAdapter;
import com.example.tz.tuozhe.shop.bean.ShopGoods;
import com.example.tz.tuozhe.shop.bean.ShopType;
import com.example.tz.tuozhe.shop.pop.MyPopopWindow;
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

public class TypeActivity extends BaseActivity {

    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.ll_box1)
    LinearLayout ll_box1;
    @BindView(R.id.begoodat)
    RelativeLayout begoodat;
    @BindView(R.id.spase_sele)
    TextView spaseSele;
    @BindView(R.id.begoodat2)
    RelativeLayout begoodat2;
    @BindView(R.id.paixu_se)
    TextView paixuSe;
    @BindView(R.id.location)
    RelativeLayout location;
    @BindView(R.id.design_recycler)
    RecyclerView designRecycler;
    @BindView(R.id.smartrefreshlayput)
    SmartRefreshLayout smartrefreshlayput;

    /**
     * Created by the first successful goods response of either request, together with the grid
     * layout; later responses only feed it data.
     */
    ShopGoodsAdapter shopGoodsAdapter = null;
    /**
     * Next page number to request; 1 means a fresh list. Each successful goods response increments
     * it, and refresh or a menu choice sets it back to 1.
     */
    private int page = 1;
    /**
     * Selected second-level type id; empty or "0" makes getData list the whole first-level
     * category instead.
     */
    private String pid = "";
    /**
     * Selected first-level category id, sent as "id" by getOneData; it starts as the intent's
     * "index" extra.
     */
    private String index = "";
    /**
     * First-level entries for the first drop-down, filled by getOneType. twos holds the
     * second-level entries for the second drop-down; each caller seeds it with an "all" entry
     * before getTwoType appends to it.
     */
    List<ShopType> ones = new ArrayList<>();
    List<ShopType> twos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Handles taps on the menu bars; location is hidden in initView and its case does nothing.
     */
    @OnClick({R.id.begoodat, R.id.begoodat2, R.id.location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.begoodat:

                // A new popup is built on every tap, showing ones with its current selection
                // flags, and drops down below ll_box1.
                MyPopopWindow window = new MyPopopWindow(this);
                window.showAdapter(ones, new OnItemParentClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Choosing a first-level type starts a fresh list: page goes back to 1,
                        // index switches to the new category, and the second menu is reseeded with
                        // only that category's "all" entry.
                        page = 1;
                        index = ones.get(position).getId() + "";
                        address.setText(ones.get(position).getType());
                        spaseSele.setText("全部"+ones.get(position).getType());
                        twos.clear();
                        twos.add(new ShopType("全部"+ones.get(position).getType(),0,1));
                        // Disabled until getTwoType completes, so the second menu cannot open on a
                        // half-filled list. An error re-enables it too, leaving the seeded entry
                        // selectable.
                        begoodat2.setEnabled(false);
                        getTwoType(ones.get(position).getId() + "");
                        // Clearing pid makes the getData call below request the first-level
                        // listing for the new index, not a stale second-level type. getTwoType
                        // received the id as its own parameter, so clearing the field afterwards
                        // does not affect that request.
                        pid="";
                        // Only the tapped entry keeps a souce flag of 1; every other entry is
                        // reset to 0.
                        for (int i = 0; i < ones.size(); i++) {
                            ones.get(i).setSouce(0);
                        }
                        ones.get(position).setSouce(1);
                        getData();
                    }
                });
                window.showAsDropDown(ll_box1);


                break;
            case R.id.begoodat2:
                MyPopopWindow window1 = new MyPopopWindow(this);
                window1.showAdapter(twos, new OnItemParentClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Choosing a second-level entry keeps index and changes only pid. getData
                        // then uses the type_id request, unless the entry's id is 0.
                        page = 1;
                        pid = twos.get(position).getId() + "";
                        spaseSele.setText(twos.get(position).getType());
                        // Same single-flag rule as the first menu, applied to twos.
                        for (int i = 0; i < twos.size(); i++) {
                            twos.get(i).setSouce(0);
                        }
                        twos.get(position).setSouce(1);
                        getData();
                    }
                });
                window1.showAsDropDown(ll_box1);
                break;
            case R.id.location:
                break;
        }
    }

    //初始化界面
    private void initView() {
        actTitle.setText("分类");
        // The intent's "index" is the starting category; getOneType later compares it with each
        // first-level id to find the selected one.
        index = getIntent().getStringExtra("index");
        location.setVisibility(View.GONE);
        // The menu bar stays hidden until getOneType returns at least one first-level type.
        ll_box1.setVisibility(View.GONE);
        // Pull-to-refresh restarts paging at 1. Load-more just requests the current page value,
        // which the last success already advanced.
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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
        // The two requests run side by side; the goods list does not wait for the menus.
        getOneType();
        getOneData();
    }

    //获取一级类型
    private void getOneType() {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the callbacks
        // on the main thread, where the views are touched.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        Observable<JsonObject> observable = appService.getOneType(map);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure, ones stays as it was and ll_box1 remains hidden.
                e.printStackTrace();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // Reparses the Gson tree with org.json; any code other than 1 leaves
                    // everything unchanged.
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Replaces the list so that a repeated call does not duplicate entries.
                        ones.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShopType session = new Gson().fromJson(jsonArray.getString(i), ShopType.class);
                            ones.add(session);
                        }
                        if (!ones.isEmpty()) {
                            ll_box1.setVisibility(View.VISIBLE);
                            // Walks ones until it reaches the id equal to the intent's index. Each
                            // entry passed before the match adds an "all" entry named from the
                            // intent's "type" extra and shows that name. The match clears twos,
                            // reseeds it with the matched type's name and flags that entry with
                            // souce 1. Example: with index "5" and ids 3, 5, 8, id 3 adds one
                            // seeded entry, id 5 clears it and leaves a single "全部" entry for type
                            // 5, and id 8 is never visited.
                            String indexer=getIntent().getStringExtra("index");
                            for (int i=0;i<ones.size();i++){
                                if (!indexer.equals(ones.get(i).getId()+"")){
                                    twos.add(new ShopType("全部"+getIntent().getStringExtra("type"),0,1));
                                    address.setText(getIntent().getStringExtra("type"));
                                    spaseSele.setText("全部"+getIntent().getStringExtra("type"));
                                    continue;
                                }else {
                                    address.setText(ones.get(i).getType());
                                    spaseSele.setText("全部"+ones.get(i).getType());
                                    twos.clear();
                                    twos.add(new ShopType("全部"+ones.get(i).getType(),0,1));
                                    ones.get(i).setSouce(1);
                                    break;
                                }
                            }
                            // load the second-level types of the category passed in
                            getTwoType(indexer);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //获取二级类型
    private void getTwoType(String pid) {
        // Sends the given id as "type"; the parameter shadows the pid field, which this method
        // never reads.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("type", pid);
        Observable<JsonObject> observable = appService.getTwoType(map);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
                // Re-enabling on both completion and error means the second menu stays locked only
                // while this request is in flight.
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
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Appends to twos without clearing it, so the caller's seeded "all" entry
                        // stays first.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShopType session = new Gson().fromJson(jsonArray.getString(i), ShopType.class);
                            twos.add(session);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs even after a parse error; twos.get(0) is the seeded "all" entry, so the
                    // second label returns to that text.
                    if (!twos.isEmpty()){
                        spaseSele.setText(twos.get(0).getType());
                    }
                }

            }
        });

    }

    /**
     * Picks the goods request. A real second-level pid (non-empty and not "0") uses getTwoData by
     * type_id; anything else uses getOneData by the first-level index. Both read the current page.
     */
    private void getData() {
        if (!TextUtils.isEmpty(pid) && !pid.equals("0")) {
            getTwoData();
        } else {
            getOneData();
        }
    }

    //获取一级类型所有商品
    private void getOneData() {

        // Requests one page of goods for the first-level category index.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("id", index);
        map.put("page", page + "");
        map.put("version", Version.PackageName(this));
        Observable<JsonObject> observable = appService.getOneGoods(map);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The null check covers smartrefreshlayput having been set to null by unbind
                // before the response arrived.
                if (smartrefreshlayput != null) {
                    // Stopping both indicators ends whichever one the user started and has no
                    // effect on the other.
                    smartrefreshlayput.finishLoadmore();
                    smartrefreshlayput.finishRefresh();
                }

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 1) {
                        // Incremented before the list is applied, so page == 2 below marks the
                        // first page. Example: refresh sets page 1, success makes it 2, and
                        // setData replaces the list. The next load-more asks for page 2, success
                        // makes it 3, and upData receives the new items.
                        page++;
                        List<ShopGoods> shopGoodlist = new ArrayList<>();
                        // For a normal reply getString returns the array's text, so only a literal
                        // empty string skips parsing and yields an empty list.
                        if (!object.getString("data").equals("")) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopGoods shopGood = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ShopGoods.class);
                                shopGoodlist.add(shopGood);
                            }
                        }
                        // The first success builds the two-column grid and turns off nested
                        // scrolling on the RecyclerView.
                        if (shopGoodsAdapter == null) {
                            GridLayoutManager manager = new GridLayoutManager(TypeActivity.this, 2);
                            designRecycler.setLayoutManager(manager);
                            designRecycler.setNestedScrollingEnabled(false);
                            shopGoodsAdapter = new ShopGoodsAdapter(TypeActivity.this, shopGoodlist);
                            designRecycler.setAdapter(shopGoodsAdapter);

                        } else {
                            if (page == 2) {
                                shopGoodsAdapter.setData(shopGoodlist);
                            } else {
                                shopGoodsAdapter.upData(shopGoodlist);
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Kept in finally so the indicators stop whether parsing succeeded, failed or
                    // code was not 1.
                    if (smartrefreshlayput != null) {
                        smartrefreshlayput.finishLoadmore();
                        smartrefreshlayput.finishRefresh();
                    }
                }
            }
        });
    }

    //获取二级类型所有商品
    private void getTwoData() {

        // Same flow as getOneData, but queries goods by the second-level type_id pid. It shares
        // page and shopGoodsAdapter with getOneData, so the paging and adapter rules are
        // identical.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("type_id", pid);
        map.put("page", page + "");
        map.put("version", Version.PackageName(this));
        Observable<JsonObject> observable = appService.getTypeGoods(map);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (smartrefreshlayput != null) {
                    smartrefreshlayput.finishLoadmore();
                    smartrefreshlayput.finishRefresh();
                }

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    if (code == 1) {
                        page++;
                        List<ShopGoods> shopGoodlist = new ArrayList<>();
                        if (!object.getString("data").equals("")) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopGoods shopGood = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ShopGoods.class);
                                shopGoodlist.add(shopGood);
                            }
                        }
                        if (shopGoodsAdapter == null) {
                            GridLayoutManager manager = new GridLayoutManager(TypeActivity.this, 2);
                            designRecycler.setLayoutManager(manager);
                            designRecycler.setNestedScrollingEnabled(false);
                            shopGoodsAdapter = new ShopGoodsAdapter(TypeActivity.this, shopGoodlist);
                            designRecycler.setAdapter(shopGoodsAdapter);

                        } else {
                            if (page == 2) {
                                shopGoodsAdapter.setData(shopGoodlist);
                            } else {
                                shopGoodsAdapter.upData(shopGoodlist);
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
