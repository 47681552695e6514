/*
 * Shows a paged, pull-to-refresh list of users fetched from getFenSi with type "follower". addRow
 * unpacks each response's "data" array into six parallel string lists, so index i across image,
 * name, intro, isguan, uid and user_type describes one row, and GuanZhuAdapter renders those
 * lists. A pull-down resets page to 1 and runs getData, which clears the lists and builds a new
 * adapter. A pull-up increments page and runs toload, which appends rows and notifies the existing
 * adapter. Requests run on the io scheduler and results arrive on the main thread, so the
 * callbacks may touch views and lists directly.
 */
package com.example.tz.tuozhe.Activity.GuanOrFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.GuanZhuAdapter;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FenSiActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout smartrefreshlayput;
    private SharedPreferences data;
    private RecyclerView recycler_three;
    /**
     * 1-based page number sent as "page". getData expects it reset to 1 first, toload expects it
     * already advanced, and a failed load-more rolls it back.
     */
    private int page=1;
    /**
     * Parallel lists filled only through addRow and cleared together in getData. Their lengths
     * must stay equal because the adapter receives all six and reads row i from each.
     */
    private List<String> image=new ArrayList<>();
    private List<String> name=new ArrayList<>();
    private List<String> intro=new ArrayList<>();
    private List<String> isguan=new ArrayList<>();
    private List<String> uid=new ArrayList<>();
    private List<String> user_type=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initView();
    }
    /**
     * Placeholder shown instead of the refresh layout when the first page returns an empty "data"
     * array.
     */
    private   RelativeLayout queshen;
    private void initView() {
        // Mode 0 is MODE_PRIVATE. The stored "token" is read again on every request and falls back
        // to an empty string when absent.
        data = getApplicationContext().getSharedPreferences("DATA", 0);
        recycler_three = findViewById(R.id.recycler_three);
        smartrefreshlayput = findViewById(R.id.toload);
        TextView act_title =findViewById(R.id.act_title);
        act_title.setText("我的粉丝");
        queshen = findViewById(R.id.queshen);
        smartrefreshlayput.setEnableRefresh(true);//启用下拉刷新
        smartrefreshlayput.setEnableLoadmore(true);//启用上拉加载
        // These setters are called on the class, so they set process-wide defaults for header and
        // footer creation rather than configuring only this layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before getData so a refresh always asks for the first page, however far
                // load-more had advanced it.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before toload reads it, so from page 1 the first pull-up requests page
                // 2; toload's onError steps it back.
                page++;
                toload();
            }
        });
        getData();
    }

    private void setAdapter() {
        // Span count 1 with vertical orientation gives a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(staggeredGridLayoutManager);
        // Each call builds a new adapter over the same list objects, so after getData refills them
        // the view shows only the fresh first page.
        GuanZhuAdapter guanZhuAdapter = new GuanZhuAdapter(getApplicationContext(),image,name,isguan,uid,intro,user_type);
        recycler_three.setAdapter(guanZhuAdapter);
    }
    private void getData() {
        ApiRet services = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page",  String.valueOf(page));
        // Only this value, the title and the layout differ from GuanZhuActivity's requests to the
        // same getFenSi endpoint.
        map.put("type","follower");
        Observable<JsonObject> obserable = services.getFenSi(map);
        // subscribeOn moves the network call to the io scheduler, and observeOn delivers onNext
        // and onError on the main thread, which the view updates below require.
        obserable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists and the current adapter stay as they were; only the
                        // header is closed.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared before parsing so a refresh replaces all earlier pages rather
                        // than appending to them.
                        image.clear();
                        name.clear();
                        intro.clear();
                        isguan.clear();
                        uid.clear();
                        user_type.clear();
                        try {
                            JSONObject jsonobject = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonobject.getJSONArray("data");
                            // A non-empty page hides the placeholder. An empty one shows it, hides
                            // the list, closes the header itself and returns before setAdapter, so
                            // no adapter is built.
                            if (jsonArray.length() > 0){
                                queshen.setVisibility(View.GONE);
                                smartrefreshlayput.setVisibility(View.VISIBLE);
                            }else if (jsonArray.length() <=0 ){
                                queshen.setVisibility(View.VISIBLE);
                                smartrefreshlayput.setVisibility(View.GONE);
                                smartrefreshlayput.finishRefresh();
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                addRow(jsonobject1);
                            }
                        } catch (JSONException e) {
                            // A missing "data" array or a bad row stops the loop here, but
                            // finishRefresh and setAdapter below still run over the rows added
                            // before the error.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        setAdapter();
                    }
                });
    }
    /**
     * Appends the current page to the existing lists without clearing them. The adapter set by
     * getData shares these lists.
     */
    private void toload() {
        ApiRet services = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page",  String.valueOf(page));
        map.put("type","follower");
        Observable<JsonObject> obserable = services.getFenSi(map);
        obserable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore, so a failed request for page 3
                        // leaves page at 2 and the next pull-up asks for 3 again.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonobject = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonobject.getJSONArray("data");
                            // No clearing here: rows append after those already shown. An empty
                            // array adds nothing and leaves page advanced.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                addRow(jsonobject1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No adapter exists if getData never reached setAdapter, for example after
                        // an empty first page. Otherwise the lists changed in place and the
                        // existing adapter is told to redraw.
                        if (recycler_three.getAdapter() == null) {
                            setAdapter();
                        } else {
                            recycler_three.getAdapter().notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    /**
     * Appends one row to the parallel lists. Every key is read before anything is added, so a row
     * missing a key throws without leaving the lists of different lengths.
     */
    private void addRow(JSONObject row) throws JSONException {
        String avatar = row.getString("avatar");
        String nickName = row.getString("nick_name");
        String introText = row.getString("intro");
        String follow = row.getString("follow");
        String uidText = row.getString("uid");
        String userType = row.getString("user_type");
        image.add(avatar);
        name.add(nickName);
        intro.add(introText);
        isguan.add(follow);
        uid.add(uidText);
        user_type.add(userType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
