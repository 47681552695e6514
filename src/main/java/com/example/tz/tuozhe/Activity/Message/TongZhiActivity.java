/*
 * Shows a paged list of notices fetched from getTongZhiList, storing each notice's fields in seven
 * parallel string lists that TongZhiAdapter receives together. A pull-down resets page to 1, and
 * getData clears and refills the lists before building a new adapter. A pull-up raises page, and
 * Toload appends that page's records before creating the adapter or telling the existing one to
 * redraw. Both requests send the stored token, the value from Version.PackageName and the shared
 * page counter.
 */
package com.example.tz.tuozhe.Activity.Message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.MessageA.TongZhiAdapter;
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

public class TongZhiActivity extends BaseActivity {
    private RecyclerView message_recycler;
    private SmartRefreshLayout toload;
    /**
     * 1-based page counter shared by refresh and load-more; Toload's onError steps it back after a
     * failed page.
     */
    private int page = 1;
    private SharedPreferences data;
    //通知id
    private List<String> tong_id = new ArrayList<>();
    /**
     * Parallel with tong_id: each parsed notice appends one entry to each list, so index i in
     * every list refers to the same notice.
     */
    private List<String> url = new ArrayList<>();
    private List<String> avatar = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> creatime = new ArrayList<>();
    private List<String> notice_type = new ArrayList<>();

    private TextView act_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_zhi);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data=getSharedPreferences("DATA",MODE_PRIVATE);
        toload = findViewById(R.id.toload);
        act_title = findViewById(R.id.act_title);
        act_title.setText("通知");
        message_recycler = findViewById(R.id.recycler_three);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // Static setters, so these register defaults for SmartRefreshLayout in general rather than
        // configuring toload alone.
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
        // Pull-to-refresh goes back to page 1 and replaces the list contents through getData.
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        // page is raised before Toload runs, so Toload sends the next page number; e.g. page 1
        // becomes 2.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page += 1;
                Toload();
            }
        });
        getData();
    }

    private void getData() {
        ApiRet api= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // callbacks touch views.
        api.getTongZhiList(map).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh animation is stopped on failure; the lists and any
                        // existing adapter are left untouched, so the previous content stays on
                        // screen.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Clearing before parsing makes this a full replace; if parsing throws,
                        // the adapter below is built over whatever was added before the failure.
                        tong_id.clear();
                        url.clear();
                        avatar.clear();
                        title.clear();
                        content.clear();
                        creatime.clear();
                        notice_type.clear();
                        try {
                            // Re-parses the Gson object with org.json; a missing "data" array or a
                            // missing field throws JSONException, which is only logged.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray array = object.getJSONArray("data");
                            // There is no empty-array check here, unlike the record list
                            // elsewhere: an empty page simply produces an adapter with no items.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                tong_id.add(obj.getString("id"));
                                url.add(obj.getString("url"));
                                avatar.add(obj.getString("image"));
                                title.add(obj.getString("title"));
                                content.add(obj.getString("content"));
                                creatime.add(obj.getString("creatime"));
                                notice_type.add(obj.getString("notice_type"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
}

    private void setAdapter() {
        // One span with orientation 1 (vertical) lays the items out as a single column.
        StaggeredGridLayoutManager request = new StaggeredGridLayoutManager(1, 1);
        message_recycler.setLayoutManager(request);
        // A new adapter is created on each call, replacing the previous one after every successful
        // getData.
        TongZhiAdapter tongZhiAdapter = new TongZhiAdapter(TongZhiActivity.this,
                tong_id,url, avatar, title, content, creatime, notice_type);
        message_recycler.setAdapter(tongZhiAdapter);
    }
    /**
     * Load-more: appends the next page without clearing the lists, setting an adapter only if none is set yet.
     */
    private void Toload() {
        ApiRet api= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token", ""));
        map.put("page", String.valueOf(page));
        api.getTongZhiList(map).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reverts the increment from the load-more listener so the next pull-up
                        // retries the same page; e.g. a failed page 2 sets page back to 1, and the
                        // retry requests 2 again.
                        page -= 1;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONArray array = object.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                tong_id.add(obj.getString("id"));
                                url.add(obj.getString("url"));
                                avatar.add(obj.getString("image"));
                                title.add(obj.getString("title"));
                                content.add(obj.getString("content"));
                                creatime.add(obj.getString("creatime"));
                                notice_type.add(obj.getString("notice_type"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An adapter is absent when the initial getData failed, since its onError
                        // never calls setAdapter; in that case the first successful page loaded
                        // here builds it.
                        if (message_recycler.getAdapter() == null) {
                            setAdapter();
                        } else {
                            message_recycler.getAdapter().notifyDataSetChanged();
                        }
                        // Load-more is ended on both the success and JSON-error paths; onError
                        // ends it separately.
                        toload.finishLoadmore();
                    }
                });
    }
}
