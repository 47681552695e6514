/*
 * Shows search results of request type "3" as a two-column staggered grid with pull-to-refresh and
 * load-more. initview reads the keyword from the fragment arguments and wires up the refresh
 * layout. A refresh resets page to 1 and calls getData, which clears five parallel lists, refills
 * them and builds a new adapter over them. Load-more advances page and calls toload, which appends
 * to the same lists and notifies the attached adapter. Both requests run on the IO scheduler and
 * deliver to the main thread, so callbacks touch views directly.
 */
package com.example.tz.tuozhe.View.Fragment.Find;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.Video_Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Find_VideoFragment extends Fragment{
    private RecyclerView dynamic_recycler;
    /**
     * Page sent with each request: reset to 1 on refresh, incremented before load-more, and
     * decremented if that request fails, so the next load-more asks for the same page again.
     */
    private int page=1;
    private SmartRefreshLayout toload;
    private SharedPreferences data;
    /**
     * The five lists are parallel: index i in logo, title, count, price and id describes one
     * result row, so every parse path adds to all five in the same order.
     */
    private List<String> logo=new ArrayList<>();
    private List<String> title=new ArrayList<>();
    private List<String> count=new ArrayList<>();
    private List<String> price=new ArrayList<>();
    private List<String> id=new ArrayList<>();
    /**
     * Empty-state view, shown in place of the refresh layout when the first page has no items.
     */
    private RelativeLayout queshen;
    /**
     * Search keyword from the "key" argument, sent as "keyword" on every request.
     */
    private String message;

    public Find_VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Source of the "token" sent with each request; an absent token is sent as an empty
        // string.
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (isAdded()){
            message = getArguments().getString("key");
        }

        dynamic_recycler = (RecyclerView)view.findViewById(R.id.recyclerview);
        toload = (SmartRefreshLayout)view.findViewById(R.id.toload);
        queshen=(RelativeLayout)view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);//是否启用下拉刷新功能
        toload.setEnableLoadmore(true);//是否启用加载功能
        // These creators are static SmartRefreshLayout defaults shared across the process, so each
        // call replaces any creator set earlier; the other Find tab sets identical ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新数据
                page=1;
                getData();
            }
        });
        //监听加载的过程
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            // page is advanced before toload runs because toload reads the field when building its
            // query; toload's error path undoes the step.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                page++;
                toload();
            }
        });
        //有搜索关键词时加载搜索结果
        if (!message.isEmpty()){
            // With an empty keyword nothing is requested until the user pulls to refresh.
            getData();
        }
    }
    private void setAdapter() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        // The adapter receives the field lists themselves, which lets toload append rows without
        // rebuilding it; each call here replaces the previous adapter.
        Video_Adapter adapter = new Video_Adapter(getActivity(),logo,title,count,price,id);
        dynamic_recycler.setAdapter(adapter);
    }

    private void getData(){
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        // Same query as toload's; only the current page value distinguishes a first-page request
        // from a load-more.
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","3");
        map.put("keyword",message);
        Observable<JsonObject> observable=apiRet.getFind(map);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared before parsing so a refresh replaces rather than appends; they
                        // stay cleared even if parsing then fails.
                        logo.clear();
                        title.clear();
                        count.clear();
                        price.clear();
                        id.clear();
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray array=object.getJSONArray("data");
                            // Example: data [] hides the refresh layout, shows the empty view,
                            // stops the spinner and returns before setAdapter, so the current
                            // adapter stays attached.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (array.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                toload.finishRefresh();
                                return;
                            }
                            // getString throws on any missing key, jumping to the catch with the
                            // rows parsed so far kept; note purchase_number goes into count and
                            // price into price.
                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject1=array.getJSONObject(i);
                                String logos=jsonObject1.getString("logo");
                                String title1=jsonObject1.getString("title");
                                String prices=jsonObject1.getString("purchase_number");
                                String ids=jsonObject1.getString("id");
                                String price1=jsonObject1.getString("price");
                                logo.add(logos);
                                title.add(title1);
                                count.add(prices);
                                id.add(ids);
                                price.add(price1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a successful parse or a JSON error alike, so the spinner
                        // stops and an adapter is built over whatever rows were parsed.
                        toload.finishRefresh();
                        setAdapter();
                    }

                    // A failed first-page request stops the refresh spinner.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }
                });
    }
    /**
     * Load-more: appends the next page to the same lists without resetting the adapter. The
     * adapter holds these list references and is notified after each page.
     */
    private void toload(){
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","3");
        map.put("keyword",message);
        Observable<JsonObject> observable=apiRet.getFind(map);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Unlike getData nothing is cleared, so page N's rows follow those already
                        // shown; an empty data array adds nothing and still ends the load-more.
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray array=object.getJSONArray("data");
                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject1=array.getJSONObject(i);
                                String logos=jsonObject1.getString("logo");
                                String title1=jsonObject1.getString("title");
                                String prices=jsonObject1.getString("purchase_number");
                                String ids=jsonObject1.getString("id");
                                String price1=jsonObject1.getString("price");
                                logo.add(logos);
                                title.add(title1);
                                count.add(prices);
                                id.add(ids);
                                price.add(price1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Null when no first page has set an adapter yet, e.g. after an empty
                        // first result; appended rows then wait in the lists until the next
                        // setAdapter.
                        RecyclerView.Adapter adapter = dynamic_recycler.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment from onLoadmore so the next pull retries this
                        // page; a JSON error in onNext does not roll it back.
                        page--;
                        toload.finishLoadmore();
                    }
                });
    }
}
