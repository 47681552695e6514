/*
 * Shows a paged list of records fetched from getYeZhuYu, keeping each record's fields in parallel
 * string lists that are handed together to MakeYeZhu_Adapter. initview wires the refresh layout: a
 * pull-down resets page to 1 and calls getData, which clears every list, refills it from the
 * response and builds a new adapter. A pull-up increments page and calls toload, which appends to
 * the same lists and then creates the adapter or tells the existing one to redraw. The page
 * counter and the lists are the state both paths share, and both requests send the token stored in
 * the "DATA" preferences.
 */
package com.example.tz.tuozhe.Activity.Make;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Make.MakeYeZhu_Adapter;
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

public class MakeYeZhuActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView dynamic_recycler;
    private RelativeLayout queshen;
    /**
     * 1-based page number sent with each request; refresh sets it back to 1, load-more raises it
     * before calling toload, and toload lowers it again on failure.
     */
    private int page = 1;
    private SmartRefreshLayout toload;
    /**
     * Preferences file "DATA", read for the request token and for the user_type passed to the
     * adapter; both default to an empty string when absent.
     */
    private SharedPreferences data;
    //需求id
    private List<String> id = new ArrayList<>();
    /**
     * These lists, together with id, are parallel: each parsed record adds one entry to each of
     * them, so index i across all lists describes the same record, and the adapter receives them
     * in this fixed argument order.
     */
    private List<String> name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> fengge = new ArrayList<>();
    private List<String> note = new ArrayList<>();
    private List<String> status = new ArrayList<>();
    private List<String> area = new ArrayList<>();
    private List<String> mobile = new ArrayList<>();
    //设计师电话
    private List<String> s_mobile = new ArrayList<>();
    private ArrayList<String> style_list = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private List<String> bud = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_ye_zhu);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data=getSharedPreferences("DATA",MODE_PRIVATE);

        dynamic_recycler = findViewById(R.id.dynamic_recycler);
        toload = findViewById(R.id.toload);
        TextView act_title = findViewById(R.id.act_title);
        act_title.setText("我的预约");
        queshen = findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These are static setters, so they register defaults for SmartRefreshLayout in general
        // rather than for toload alone; the header creator also sets the layout's primary colors
        // to black and white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);//指定为经典Footer
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        // page is advanced before the request, so toload asks for the next page; e.g. after the
        // first page has loaded it requests page 2.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page += 1;
                toload();
            }
        });
        // The initial load uses page 1 through the same replace-and-rebuild path as
        // pull-to-refresh.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void setAdapter() {
        // One span with orientation 1 (vertical) makes the staggered grid behave as a
        // single-column list.
        StaggeredGridLayoutManager request = new StaggeredGridLayoutManager(1, 1);
        dynamic_recycler.setLayoutManager(request);
        // A new adapter and layout manager are built on every call, so each getData result
        // replaces whatever the RecyclerView was showing.
        MakeYeZhu_Adapter make_adapter = new MakeYeZhu_Adapter(this, id, name, address,
                time, fengge, note, status, area, mobile,s_mobile, style_list,strings,bud,data.getString("user_type", ""));
        dynamic_recycler.setAdapter(make_adapter);
    }

    private void getData() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // The request runs on the IO scheduler and callbacks are delivered on the main thread,
        // which the view updates in onNext and onError require.
        api.getYeZhuYu(map).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists have not been cleared, because clearing happens
                        // only in onNext, so setAdapter shows whatever the lists already hold; on
                        // the first load that is an empty list.
                        toload.finishRefresh();
                        setAdapter();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Every list is cleared before parsing so a refresh replaces all earlier
                        // pages; if parsing then fails, the adapter is built over these emptied
                        // lists.
                        id.clear();
                        name.clear();
                        address.clear();
                        time.clear();
                        fengge.clear();
                        note.clear();
                        status.clear();
                        area.clear();
                        mobile.clear();
                        s_mobile.clear();
                        strings.clear();
                        style_list.clear();
                        bud.clear();
                        try {
                            // The Gson object is re-parsed with org.json through its string form;
                            // a missing "data" array or a missing field throws JSONException,
                            // which is only logged.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray array = object.getJSONArray("data");
                            // When there are records, the queshen view is hidden. When the array
                            // is empty, the refresh layout itself is hidden and the method returns
                            // before finishRefresh and setAdapter, so queshen keeps its visibility
                            // and no new adapter is set.
                            if (array.length() > 0) {
                                queshen.setVisibility(View.GONE);
                            }else {
                                if (array.length() <= 0) {
                                    toload.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                id.add(obj.getString("demand_id"));
                                name.add(obj.getString("name"));
                                address.add(obj.getString("address"));
                                time.add(obj.getString("creatime"));
                                fengge.add(obj.getString("project_type"));
                                note.add(obj.getString("note"));
                                status.add(obj.getString("status"));
                                area.add(obj.getString("area"));
                                mobile.add(obj.getString("mobile"));
                                style_list.add(obj.getString("style"));
                                strings.add(obj.getString("project_mold"));
                                bud.add(obj.getString("budget"));
                                // An empty designer_mobile is stored as "1", so s_mobile never
                                // holds an empty string for a record; any other value is kept as
                                // received.
                                if (obj.getString("designer_mobile").equals("")){
                                    s_mobile.add("1");
                                }else{
                                    s_mobile.add(obj.getString("designer_mobile"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });

    }
    private void toload() {
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        api.getYeZhuYu(map).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made by the load-more listener so the next pull-up
                        // requests the same page again; e.g. a failed page 3 leaves page at 2, and
                        // the retry asks for 3.
                        page-=1;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Unlike getData, nothing is cleared here: this page's records are
                        // appended after the earlier ones, and an empty array adds nothing.
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                id.add(obj.getString("demand_id"));
                                name.add(obj.getString("name"));
                                address.add(obj.getString("address"));
                                time.add(obj.getString("creatime"));
                                fengge.add(obj.getString("project_type"));
                                note.add(obj.getString("note"));
                                status.add(obj.getString("status"));
                                area.add(obj.getString("area"));
                                mobile.add(obj.getString("mobile"));
                                style_list.add(obj.getString("style"));
                                strings.add(obj.getString("project_mold"));
                                bud.add(obj.getString("budget"));
                                if (obj.getString("designer_mobile").equals("")){
                                    s_mobile.add("1");
                                }else{
                                    s_mobile.add(obj.getString("designer_mobile"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The RecyclerView has no adapter if no earlier load reached setAdapter;
                        // otherwise the existing adapter is told to redraw after the appends.
                        if (dynamic_recycler.getAdapter() == null) {
                            setAdapter();
                        } else {
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                        // Ends the load-more animation on both the parsed and the JSON-error path;
                        // onError ends it separately.
                        toload.finishLoadmore();
                    }
                });

    }


}
