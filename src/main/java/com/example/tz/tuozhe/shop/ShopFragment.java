/*
 * Builds the shop tab: it binds the views, sets up the category grid, and wires click handlers for
 * search, cart and orders, with cart and orders gated by a login check. On creation it requests
 * banners, recommended brands and the first page of recommended goods. Each response is parsed
 * only when its code is 1: the "data" array is mapped to beans and handed to an adapter on the
 * main thread. The goods list pages through the shared page field: pull-to-refresh resets it to 1,
 * load-more reuses it, and each successful response advances it. The refresh layout's spinners are
 * stopped whenever a goods request ends.
 */
package com.example.tz.tuozhe.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.LoginDialog;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.adapter.BannerAdapter;
import com.example.tz.tuozhe.shop.adapter.ShopGoodsAdapter;
import com.example.tz.tuozhe.shop.adapter.ShopRmdBrandAdapter;
import com.example.tz.tuozhe.shop.adapter.ShopTypeAdapter;
import com.example.tz.tuozhe.shop.bean.MallBanner;
import com.example.tz.tuozhe.shop.bean.RmdBrand;
import com.example.tz.tuozhe.shop.bean.ShopGoods;
import com.example.tz.tuozhe.shop.ui.GoodsCarActivity;
import com.example.tz.tuozhe.shop.ui.OrderActivity;
import com.example.tz.tuozhe.shop.ui.SearchShopActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

public class ShopFragment extends BaseFragment {
    @BindView(R.id.img_shop_car)
    ImageView imgShopCar;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.layout_order)
    RelativeLayout layout_order;
    @BindView(R.id.rey_type)
    RecyclerView rey_type;
    @BindView(R.id.rey_rmdbrand)
    RecyclerView rey_rmdbrand;
    @BindView(R.id.rey_recommend)
    RecyclerView rey_recommend;
    @BindView(R.id.toload)
    SmartRefreshLayout toload;
    @BindView(R.id.mall_banner_layout)
    RollPagerView mall_banner_layout;

    /**
     * Next page of recommended goods to request. It starts at 1, is reset to 1 by pull-to-refresh,
     * and goes up by one after each response with code 1, so after the first page it holds 2.
     */
    private int page=1;
    /**
     * Created by the first goods response with code 1. While it is null, the recommend grid has
     * neither a layout manager nor an adapter.
     */
    ShopGoodsAdapter shopGoodsAdapter=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop, null);
        // Binding must happen before initview, because initview and every network callback read
        // the annotated view fields.
        ButterKnife.bind(this, view);
        initview(view);
        return view;
    }






    private void initview(View view) {
        //设置 Header 为 经典 样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
            return new ClassicsHeader(context);
        });
        //设置 Footer 为 经典 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            return new ClassicsFooter(context).setDrawableArrowSize(20);
        });
        //GridLayoutManager(这里用宫格显示 类似于grid view)
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        //RecyclerView应用GridLayoutManager
        rey_type.setLayoutManager(manager);
        // Turning off nested scrolling makes the grid move with the enclosing scrolling layout
        // instead of scrolling on its own; the brand and goods grids use the same setting.
        rey_type.setNestedScrollingEnabled(false);
        /*适配器*/
        ShopTypeAdapter shopTypeAdapter = new ShopTypeAdapter(getContext());
        rey_type.setAdapter(shopTypeAdapter);
        search.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), SearchShopActivity.class);
            startActivity(intent);
        });
        imgShopCar.setOnClickListener(view1 -> {
            // A true needsLogin() shows the login dialog and opens no screen. The order button below
            // follows the same rule.
            if (TzApp.needsLogin()) {
                LoginDialog loginDialog = new LoginDialog(getContext());
                loginDialog.show();
                return;
            }
            Intent intent = new Intent(getActivity(), GoodsCarActivity.class);
            startActivity(intent);
        });
        //我的订单
        layout_order.setOnClickListener(view1 -> {
            if (TzApp.needsLogin()) {
                LoginDialog loginDialog = new LoginDialog(getContext());
                loginDialog.show();
                return;
            }
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            startActivity(intent);
        });

        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the next response the first page, so that on success page
                // becomes 2 and the adapter branch below takes setData.
                page=1;
                getGoodsList();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current page unchanged; the last successful response has
                // already advanced it.
                getGoodsList();
            }
        });
        getDate();
    }

    /**
     * Fires the banner and brand requests and then the first goods request. All three run
     * concurrently and their responses may arrive in any order, because each one fills a different
     * view.
     */
    private void getDate(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map_pram=new HashMap<>();
        map_pram.put("version",Version.PackageName(getContext()));
        // subscribeOn runs the network call on the io scheduler, and observeOn delivers onNext and
        // onError on the main thread, which the view updates inside them need.
        apiRet.getMallbanner(map_pram).observeOn(AndroidSchedulers.mainThread())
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
                            LogUtil.e("result1",jsonObject.toString());
                            JSONObject jsonObject_result=new JSONObject(jsonObject.toString());
                            int code=jsonObject_result.getInt("code");
                            // Any code other than 1 is ignored, and the banner keeps whatever it
                            // showed before.
                            if (code==1){
                                JSONArray js_array=jsonObject_result.getJSONArray("data");
                                List<MallBanner> list_banner
                                        =new ArrayList<>();
                                for (int j=0;j<js_array.length();j++){
                                    JSONObject jsonobject1=js_array.getJSONObject(j);
                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson onto a MallBanner.
                                    list_banner.add(new Gson().fromJson(jsonobject1.toString(),
                                            MallBanner.class));
                                }
                                //设置播放时间间隔
                                mall_banner_layout.setPlayDelay(3000);
                                //设置指示器
                                mall_banner_layout.setHintView(new ColorPointHintView(getContext(), 0xFFFCA004, Color.WHITE));
                                //设置适配器
                                mall_banner_layout.setAdapter(new BannerAdapter(getContext(),list_banner));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        apiRet.getDoodsRmdbrand(map_pram).observeOn(AndroidSchedulers.mainThread())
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
                            LogUtil.e("result2",jsonObject.toString());
                            JSONObject jsonObject_result=new JSONObject(jsonObject.toString());
                            int code=jsonObject_result.getInt("code");
                            if (code==1){
                                JSONArray js_array=jsonObject_result.getJSONArray("data");
                                List<RmdBrand> list_tmb
                                        =new ArrayList<>();
                                for (int j=0;j<js_array.length();j++){
                                    JSONObject jsonobject1=js_array.getJSONObject(j);
                                    list_tmb.add(new Gson().fromJson(jsonobject1.toString(),
                                            RmdBrand.class));
                                }
                                //RemmBrand
                                GridLayoutManager manager1 = new GridLayoutManager(getContext(),3);
                                //RecyclerView应用GridLayoutManager
                                rey_rmdbrand.setLayoutManager(manager1);
                                rey_rmdbrand.setNestedScrollingEnabled(false);
                                /*适配器*/
                                ShopRmdBrandAdapter rmdBrandAdapter= new ShopRmdBrandAdapter(getContext(),list_tmb);
                                rey_rmdbrand.setAdapter(rmdBrandAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
      // At startup page is still 1, so this loads the first page of goods.
      getGoodsList();
    }
    /**
     * Requests one page of recommended goods, using the current value of page. It is shared by the
     * initial load, pull-to-refresh and load-more, and which of them called it is known only
     * through page.
     */
    private void getGoodsList(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map_pram=new HashMap<>();
        map_pram.put("version",Version.PackageName(getContext()));
        map_pram.put("page",""+page);
        apiRet.getRecommendGoodsLists(map_pram).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // unbind in the binding class sets toload to null, so a response that
                        // arrives after the views are released skips stopping the spinners.
                        if (toload != null) {
                            toload.finishLoadmore();
                            toload.finishRefresh();
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            LogUtil.e("result3",jsonObject.toString());
                            JSONObject jsonObject_result=new JSONObject(jsonObject.toString());
                            int code=jsonObject_result.getInt("code");
                            if (code==1){
                                // page is advanced before the body is parsed, so it still moves
                                // forward if parsing then throws a JSONException.
                                page++;
                                List<ShopGoods> shopGoodsList = new ArrayList<>();
                                // getString returns a non-empty string when "data" holds an array,
                                // so an empty string is the only case treated as no goods. In that
                                // case an empty list still reaches the adapter.
                                String data = jsonObject_result.getString("data");
                                if (!data.equals("")) {
                                    JSONArray js_array = jsonObject_result.getJSONArray("data");
                                    for (int j = 0; j < js_array.length(); j++) {
                                        JSONObject jsonobject1 = js_array.getJSONObject(j);
                                        shopGoodsList.add(new Gson().fromJson(jsonobject1.toString(),
                                                ShopGoods.class));
                                    }
                                }
                                // The first successful response builds the two-column grid and its
                                // adapter from this page. Later responses reuse that adapter.
                                if (shopGoodsAdapter==null){
                                    GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
                                    //RecyclerView应用GridLayoutManager
                                    rey_recommend.setLayoutManager(manager);
                                    rey_recommend.setNestedScrollingEnabled(false);
                                    /*适配器*/
                                    shopGoodsAdapter = new ShopGoodsAdapter(getContext(), shopGoodsList);
                                    rey_recommend.setAdapter(shopGoodsAdapter);

                                }else {
                                    // page equals 2 only when the page just loaded was page 1,
                                    // that is after a refresh. Example: refresh sets page to 1,
                                    // the response raises it to 2, and setData is called.
                                    // Load-more at page 2 raises it to 3 and calls upData.
                                    if (page==2) {
                                        shopGoodsAdapter.setData(shopGoodsList);
                                    }else {
                                        shopGoodsAdapter.upData(shopGoodsList);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            // finally runs after success, after a non-1 code and after a
                            // JSONException, so the header and footer spinners are always stopped
                            // once onNext is reached.
                            if (toload != null) {
                                toload.finishLoadmore();
                                toload.finishRefresh();
                            }
                        }
                    }
                });
    }
}
