/*
 * Shows search results of request type "4" as a single-column list of people, each with nested
 * case images, with pull-to-refresh and load-more. initview reads the keyword from the fragment
 * arguments and wires the refresh layout: a refresh sets page to 1 and calls getData, which clears
 * nine parallel lists, refills them and builds a new adapter; load-more advances page and calls
 * toload, which appends to the same lists and notifies the attached adapter. Requests run on the
 * IO scheduler and their callbacks on the main thread, where views are updated.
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

import com.example.tz.tuozhe.Adapter.Stylist.FindStylistlistAdapter;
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

public class Find_deFragment extends Fragment {
    private RecyclerView dynamic_recycler;
    /**
     * Current page: 1 after a refresh, incremented before each load-more and decremented again
     * when that request fails.
     */
    private int page=1;
    private SmartRefreshLayout toload;
    private SharedPreferences data;
    private String message;
    /**
     * Lists from uid to html_id are parallel: index i in each describes one result row, and both
     * parse paths add to all nine per row in the same order.
     */
    private List<String> uid=new ArrayList<>();
    private List<String> head_image=new ArrayList<>();
    private List<String> nick_name=new ArrayList<>();
    private List<String> address=new ArrayList<>();
    private List<String> price=new ArrayList<>();
    /**
     * One inner list per row holding the "logo" of each entry in that row's "case" array; html_id
     * holds the matching "id" values at the same inner indexes.
     */
    private List<List> image=new ArrayList<>();
    private List<String> space_name=new ArrayList<>();
    private List<String> follows=new ArrayList<>();
    private List<List> html_id=new ArrayList<>();
    /**
     * Empty-state view shown in place of the refresh layout when the first page is empty.
     */
    private RelativeLayout queshen;

    public Find_deFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.find_de_fragment,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Supplies the "token" for each request and for the adapter; a missing entry gives an
        // empty string.
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (isAdded()){
            message = getArguments().getString("key");
        }

        dynamic_recycler = (RecyclerView)view.findViewById(R.id.recyclerview);
        toload = (SmartRefreshLayout)view.findViewById(R.id.toload);
        queshen=(RelativeLayout)view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);//是否启用下拉刷新功能
        toload.setEnableLoadmore(true);//是否启用加载功能
        // Static, process-wide defaults of SmartRefreshLayout; this call replaces any creator set
        // earlier, and the video tab installs identical ones.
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
            // The field must change before toload reads it into the query; a failed load-more
            // restores it.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                page++;
                toload();
            }
        });
        //有搜索关键词时加载搜索结果
        if (!message.isEmpty()){
            // No request is made for an empty keyword until the user pulls to refresh.
            getData();
        }
    }

    private void setAdapter() {
        // One column, so rows stack as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        // Gets the field lists themselves plus the token, so toload can append rows and notify
        // this same adapter instead of building a new one.
        FindStylistlistAdapter adapter = new FindStylistlistAdapter(getActivity(),uid,head_image,nick_name,address,price,image,space_name,follows,html_id,data.getString("token",""));
        dynamic_recycler.setAdapter(adapter);
    }

    private void getData(){
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        // Differs from the video tab's query only by type "4"; the other fields match toload's
        // map.
        map.put("type","4");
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
                        // All nine lists are cleared before parsing so a refresh replaces the old
                        // rows; they stay cleared if parsing then fails.
                        uid.clear();
                        head_image.clear();
                        nick_name.clear();
                        address.clear();
                        price.clear();
                        image.clear();
                        space_name.clear();
                        follows.clear();
                        html_id.clear();
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray array=object.getJSONArray("data");
                            // With an empty data array the refresh layout is hidden, the empty
                            // view shown, the spinner stopped, and setAdapter skipped by the
                            // return.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (array.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                toload.finishRefresh();
                                return;
                            }
                            for (int i=0;i<array.length();i++){
                                // New inner lists per row, so each row owns its own case logos and
                                // ids rather than sharing one list.
                                List<String> logos=new ArrayList<>();
                                List<String> html_ids=new ArrayList<>();
                                JSONObject jsonObject1=array.getJSONObject(i);
                                String uids=jsonObject1.getString("uid");
                                String head_images=jsonObject1.getString("avatar");
                                String names=jsonObject1.getString("nick_name");
                                String addresss=jsonObject1.getString("address");
                                String prices=jsonObject1.getString("charge");
                                String space_names=jsonObject1.getString("space");
                                String follow=jsonObject1.getString("follows");
                                uid.add(uids);
                                head_image.add(head_images);
                                nick_name.add(names);
                                // Keeps the text from the first space on, leading space included:
                                // for "A B C" indexOf gives 1 and " B C" is stored; a value with
                                // no space is stored whole.
                                if (addresss.contains(" ")){
                                    int position1= addresss.indexOf(" ");
                                    address.add(addresss.substring(position1));
                                }else {
                                    address.add(addresss);
                                }
                                price.add(prices);
                                space_name.add(space_names);
                                follows.add(follow);
                                // A row without a "case" array throws here, after its flat fields
                                // were added but before its inner lists, leaving image and html_id
                                // one entry shorter than the other lists.
                                JSONArray array1=jsonObject1.getJSONArray("case");
                                for (int k=0;k<array1.length();k++){
                                    JSONObject jsonObject2=array1.getJSONObject(k);
                                    String logo=jsonObject2.getString("logo");
                                    String html_id=jsonObject2.getString("id");
                                    logos.add(logo);
                                    html_ids.add(html_id);
                                }
                                image.add(logos);
                                html_id.add(html_ids);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after a full parse or a JSON error, so the spinner stops and an
                        // adapter is built over whatever rows were added.
                        toload.finishRefresh();
                        setAdapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }
                });
    }

    /**
     * Load-more for this tab: it appends to the same lists the adapter already holds, then notifies
     * the adapter so the new rows show.
     */
    private void toload(){
        ApiRet apiRet= RetrofitUtils.getIntance().getAppService();
        Map<String,String> map=new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","4");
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
                        // Nothing is cleared, so this page's rows follow the ones already shown;
                        // an empty data array just ends the load-more.
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                            JSONArray array=object.getJSONArray("data");
                            for (int i=0;i<array.length();i++){
                                List<String> logos=new ArrayList<>();
                                List<String> html_ids=new ArrayList<>();
                                JSONObject jsonObject1=array.getJSONObject(i);
                                String uids=jsonObject1.getString("uid");
                                String head_images=jsonObject1.getString("avatar");
                                String names=jsonObject1.getString("nick_name");
                                String addresss=jsonObject1.getString("address");
                                String prices=jsonObject1.getString("charge");
                                String space_names=jsonObject1.getString("space");
                                String follow=jsonObject1.getString("follows");
                                uid.add(uids);
                                head_image.add(head_images);
                                nick_name.add(names);
                                // Same address trimming as in getData: text from the first space
                                // onward, leading space kept.
                                if (addresss.contains(" ")){
                                    int position1= addresss.indexOf(" ");
                                    address.add(addresss.substring(position1));
                                }else {
                                    address.add(addresss);
                                }
                                price.add(prices);
                                space_name.add(space_names);
                                follows.add(follow);
                                JSONArray array1=jsonObject1.getJSONArray("case");
                                for (int k=0;k<array1.length();k++){
                                    JSONObject jsonObject2=array1.getJSONObject(k);
                                    String logo=jsonObject2.getString("logo");
                                    String html_id=jsonObject2.getString("id");
                                    logos.add(logo);
                                    html_ids.add(html_id);
                                }
                                // Inner lists are added per row after their case loop, keeping
                                // image and html_id aligned with uid by index.
                                image.add(logos);
                                html_id.add(html_ids);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is null when no first page has set one, e.g. after an empty
                        // first result; rows appended then wait until the next setAdapter.
                        if (dynamic_recycler.getAdapter()!=null){
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes onLoadmore's increment so the next pull requests this page again;
                        // a JSON error in onNext keeps the advanced page.
                        page--;
                        toload.finishLoadmore();
                    }
                });
    }
}
