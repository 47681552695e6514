/*
 * Lists the users returned by getFenSi for type "follow", under the title set in initView, with
 * pull-to-refresh and load-more. Rows from the response's "data" array go through addRow into six
 * same-length string lists that GuanZhuAdapter reads by index. Refreshing sets page to 1, and
 * getData replaces the lists' contents and installs a fresh adapter. Loading more bumps page
 * first, and toload appends to the same lists and then notifies the adapter. Network work is
 * subscribed on the io scheduler and observed on the main thread, where all list and view changes
 * happen.
 */
package com.example.tz.tuozhe.Activity.GuanOrFen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.GuanZhuAdapter;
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

public class GuanZhuActivity extends AppCompatActivity implements View.OnClickListener {
    private SmartRefreshLayout smartrefreshlayput;
    private SharedPreferences data;
    private RecyclerView recycler_three;
    /**
     * Page number for the next request, starting at 1. onRefresh resets it, onLoadmore increments
     * it, and toload's error path decrements it.
     */
    private int page=1;
    /**
     * One entry per user row across all six lists. Only addRow appends and only getData clears,
     * which keeps their sizes equal for the adapter.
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
        setContentView(R.layout.activity_guan_zhu);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initView();
    }
    /**
     * Empty-state view, made visible only when getData receives a zero-length "data" array.
     */
    private   RelativeLayout queshen;
    private void initView() {
        // 0 is MODE_PRIVATE. The "token" is looked up on each call, so a token saved later is
        // picked up by the next refresh.
        data = getApplicationContext().getSharedPreferences("DATA", 0);
        recycler_three = findViewById(R.id.recycler_three);
        smartrefreshlayput = findViewById(R.id.toload);
        queshen = findViewById(R.id.queshen);
        TextView act_title =findViewById(R.id.act_title);
        act_title.setText("我的关注");
        smartrefreshlayput.setEnableRefresh(true);//启用下拉刷新
        smartrefreshlayput.setEnableLoadmore(true);//启用上拉加载
        // Static calls on SmartRefreshLayout: they change the default header and footer factories
        // globally, not just for this screen's layout.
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
                // Forces the first page so the lists that getData clears are refilled from the
                // top.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; for example, after a refresh page is 1 and this
                // pull-up fetches page 2.
                page++;
                toload();
            }
        });
        getData();
    }

    private void setAdapter() {
        // A single span in vertical orientation renders as an ordinary one-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(staggeredGridLayoutManager);
        // A new adapter wraps the same six list objects each time; the lists themselves are not
        // copied here.
        GuanZhuAdapter guanZhuAdapter = new GuanZhuAdapter(getApplicationContext(),image,name,isguan,uid,intro,user_type);
        recycler_three.setAdapter(guanZhuAdapter);
    }
    private void getData() {
        ApiRet services = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page",  String.valueOf(page));
        // This type value, the title and the layout are the only differences from FenSiActivity,
        // which calls the same endpoint with "follower".
        map.put("type","follow");
        Observable<JsonObject> obserable = services.getFenSi(map);
        // The request runs on Schedulers.io, and callbacks come back on the Android main thread,
        // so views and lists are changed on that thread.
        obserable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the header is closed; page is already 1 and the previous rows and
                        // adapter remain on screen.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // All six lists are cleared together before parsing so a refresh never
                        // mixes old pages with the new first page.
                        image.clear();
                        name.clear();
                        intro.clear();
                        isguan.clear();
                        uid.clear();
                        user_type.clear();
                        try {
                            JSONObject jsonobject = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonobject.getJSONArray("data");
                            // With rows present, the list is shown. With none, the placeholder
                            // replaces it, the header is closed here, and the early return skips
                            // setAdapter.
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
                            // A parse failure ends the loop early, yet the header still closes and
                            // setAdapter runs with the rows added so far.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Load-more: appends the next page onto the shared lists and closes the footer.
     */
    private void toload() {
        ApiRet services = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page",  String.valueOf(page));
        map.put("type","follow");
        Observable<JsonObject> obserable = services.getFenSi(map);
        obserable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls page back to the last page that loaded, so retrying requests the
                        // same page instead of skipping it.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonobject = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonobject.getJSONArray("data");
                            // Appends without clearing; an empty array adds no rows while page
                            // keeps its new value.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                addRow(jsonobject1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is missing when getData returned early on an empty page or
                        // never finished; otherwise the in-place list changes only need a redraw.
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
