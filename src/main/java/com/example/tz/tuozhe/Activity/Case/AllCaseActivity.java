/*
 * Shows all cases of type "1" in a two-column vertical staggered grid with pull-to-refresh and
 * load-more, fetched page by page from the getAllCase endpoint. Each case is held as one entry in
 * four parallel lists (logo, title, id, creatime), which the adapter receives together. getData
 * clears the lists, refills them from the response and builds a new adapter. After the load-more
 * listener raises page, toload appends to those same lists and only notifies the current adapter.
 * The back button finishes the activity.
 */
package com.example.tz.tuozhe.Activity.Case;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.tz.tuozhe.Adapter.Case_case_Recyclerview;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllCaseActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView dynamic_recycler;
    /**
     * The four lists are parallel: each parsed case adds one entry to every list in the same
     * order, so index i in all of them describes the same case.
     */
    private List<String> image_recycler  = new ArrayList<>();
    private List<String> title_recycler = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> creatime = new ArrayList<>();
    private ImageView return_;
    private SharedPreferences data;
    private SmartRefreshLayout toload;
    /**
     * 1-based page sent with each request; refresh sets it to 1, load-more raises it before the
     * call, and toload's onError lowers it back.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {
        // Only the return_ view is handled, and clicking it closes the activity.
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_case);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();

    }
    private void initview(){
        // The "DATA" preferences supply the token for every request, or an empty string when none
        // is saved.
        data = getSharedPreferences("DATA", Context.MODE_PRIVATE);
        dynamic_recycler = (RecyclerView)findViewById(R.id.dynamic_recycler);
        return_ = (ImageView)findViewById(R.id.return_);
        toload = (SmartRefreshLayout)findViewById(R.id.toload);
        return_.setOnClickListener(this);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These setters are static, so they replace SmartRefreshLayout's default header and footer
        // creators for refresh layouts in general, not just for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //监听刷新
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always reloads from page 1 and rebuilds the adapter in getData.
                page = 1;
                getData();
            }
        });
        //监听加载更多
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before toload sends it; after page 1 is shown, the first
                // load-more requests page 2.
                page++;
                toload();
            }
        });
        // The initial load uses page 1, and the grid gets its adapter only when this response
        // arrives.
        getData();
    }
    /**
     * Creates a new two-column layout manager and a new adapter on every call, passing the four
     * lists; toload later appends to these same list objects and calls notifyDataSetChanged to
     * show the additions.
     */
    private void setAdapter(){
        RecyclerView.LayoutManager layoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//设置布局管理器
        dynamic_recycler.setLayoutManager(layoutManager);//设置为垂直布局
        Case_case_Recyclerview adapter2=new Case_case_Recyclerview(getApplicationContext(),image_recycler,title_recycler,id,creatime);
        dynamic_recycler.setAdapter(adapter2);
    }
    private void getData(){
        rx.Observer<JsonObject> observer = new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            // On failure the refresh header is finished and the current list is kept.
            public void onError(Throwable e){
                toload.finishRefresh();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                //获取Case数据
                image_recycler.clear();
                title_recycler.clear();
                id.clear();
                creatime.clear();
                // All four lists were cleared just above, so the refreshed page replaces the old
                // entries; the "data" field is read directly as an array of case objects.
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        image_recycler.add(obj.getString("logo"));
                        title_recycler.add(obj.getString("title"));
                        id.add(obj.getString("id"));
                        creatime.add(obj.getString("creatime"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when parsing threw, so the header always stops and the grid is rebuilt
                // from whatever was parsed.
                toload.finishRefresh();
                setAdapter();
            }
        };
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        // Parameters are the version from the package, the saved token, the current page and a
        // fixed type of "1"; getData and toload send the same keys.
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","1");
        // The network call runs on an io thread, and its results come back on the main thread
        // because the observer touches views.
        appService.getAllCase(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
    private void toload(){
        rx.Observer<JsonObject> observer = new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            public void onError(Throwable e){
                // Restores the page number so that the failed page is requested again; a failed
                // page 4 leaves page at 3, and the next load-more asks for 4 once more.
                page--;
                toload.finishLoadmore();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                //获取Case数据

                try {
                    // Unlike getData, nothing is cleared here, so the new cases are appended after
                    // the ones already shown.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        image_recycler.add(obj.getString("logo"));
                        title_recycler.add(obj.getString("title"));
                        id.add(obj.getString("id"));
                        creatime.add(obj.getString("creatime"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getAdapter() is null until getData's first response has called setAdapter, and
                // in that case the notification is skipped.
                if (dynamic_recycler.getAdapter() != null) {
                    dynamic_recycler.getAdapter().notifyDataSetChanged();
                }
                toload.finishLoadmore();

            }
        };
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("type","1");
        appService.getAllCase(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
