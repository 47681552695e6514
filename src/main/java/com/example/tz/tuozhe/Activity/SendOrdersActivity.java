/*
 * Shows a paged list of orders for the signed-in user once a membership check passes, with
 * pull-to-refresh, load-more and a confirm-then-dial button. onStart resets the page to 1 and
 * calls getUserData, and only a returned status of "3" goes on to getData. getData clears the
 * shared parallel lists, refills them from the current page and rebuilds the adapter. Load-more
 * raises page and calls toload, which appends the next page to the same lists and notifies the
 * existing adapter, rolling the page back if the request fails. Both loaders call getStyPaiDan and
 * read the same field names, so a change to the response shape must be made in both.
 */
package com.example.tz.tuozhe.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class SendOrdersActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences data;

    /**
     * 1-based page number sent to the server. It is set to 1 by onStart and by pull-to-refresh,
     * raised by load-more, and lowered again when a load-more request fails.
     */
    private int page = 1;
    private SmartRefreshLayout toload;
    private RecyclerView dynamic_recycler;
    /**
     * no is shown in place of the list when the membership status is not "3"; queshen is hidden
     * once a page with data arrives.
     */
    private RelativeLayout no,queshen;


    /**
     * Parallel lists: index i in each of them describes the i-th order, filled from demand_id,
     * name, address, creatime, project_type, note, status, area, mobile, style, project_mold and
     * budget of the same JSON object. getData clears them and toload appends to them, and the same
     * list objects are handed to the adapter.
     */
    private List<String> id = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> fengge = new ArrayList<>();
    private List<String> note = new ArrayList<>();

    private List<String> status = new ArrayList<>();
    private List<String> area = new ArrayList<>();
    private List<String> mobile = new ArrayList<>();
    /**
     * s_mobile gains an entry only when user_type is "1" or "2"; for any other user_type nothing
     * is added to it per order.
     */
    private List<String> s_mobile = new ArrayList<>();
    private ArrayList<String> style_list = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private List<String> bud = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_orders);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        // Must run before any request, since every loader reads token, uid or user_type from these
        // preferences.
        data = getApplicationContext().getSharedPreferences("DATA", 0);

        ImageView return_ = (ImageView)findViewById(R.id.return_);
        TextView boda = (TextView)findViewById(R.id.boda);


        no = (RelativeLayout)findViewById(R.id.no);
        dynamic_recycler = (RecyclerView)findViewById(R.id.dynamic_recycler);
        queshen = (RelativeLayout)findViewById(R.id.queshen);

        toload = (SmartRefreshLayout) findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        return_.setOnClickListener(this);
        //设置全局默认Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局默认Footer
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1, and getData then replaces the lists rather than
                // appending to them.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page is raised before the request so toload sends the new number; toload's
                // onError undoes this if the request fails.
                page++;
                toload();
            }
        });
        return_.setOnClickListener(this);
        boda.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the list is reloaded from page 1 each time, after
        // the membership check.
        page = 1;
        getUserData();
    }

    /**
     * Builds a new adapter and layout manager on every call, so scroll position is lost. The
     * adapter receives the live lists, which toload adds to.
     */
    private void setAdapter() {
        //设置LayoutManager
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        //设置Adapter
        MakeYeZhu_Adapter address_adapter = new MakeYeZhu_Adapter(this, id, name,address,time,fengge,note,status,area,mobile,s_mobile,style_list,strings,bud,data.getString("user_type", ""));
        dynamic_recycler.setAdapter(address_adapter);
    }


    /**
     * 判断会员状态
     */
    private void getUserData() {
        // Sends version, token and uid; the reply's data.status decides whether orders load at
        // all.
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));

        // The request runs on an IO thread and the callbacks run on the main thread, which onNext
        // needs because it changes view visibility.
        app.getUserData(map).observeOn(AndroidSchedulers.mainThread())//指定订阅者消费事件的线程
                .subscribeOn(Schedulers.io())//指定订阅的线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t.toString());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String user_status = jsonObject1.getString("status");
                            // Only status "3" loads orders. Any other value, e.g. "1", shows no
                            // and hides the refresh layout, the list and queshen.
                            if (user_status.equals("3")){
                                no.setVisibility(View.GONE);
                                getData();
                            } else {
                                no.setVisibility(View.VISIBLE);
                                toload.setVisibility(View.GONE);
                                dynamic_recycler.setVisibility(View.GONE);
                                queshen.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A missing data or status key lands here, leaving visibility
                            // untouched and no list loaded.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.boda:
                Dialog();
                break;
        }
    }


    /**
     * Inflates a custom layout into an AlertDialog so the cancel and sure buttons come from
     * mai_dialog. sure dismisses first, then fires ACTION_DIAL, which opens the dialer with the
     * number filled in but does not place the call.
     */
    public void Dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.mai_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView message = (TextView) view.findViewById(R.id.message);
        title.setText("通知");
        message.setText("您确定进入拨号界面吗？");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:(010)12345678"));
                startActivity(intent);
            }
        });
    }


    /**
     * Loads the page held in page (1 when called from refresh or the membership check) and
     * replaces the lists with it. Unlike getUserData it sends no uid.
     */
    private void getData() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));

        app.getStyPaiDan(map).observeOn(AndroidSchedulers.mainThread())//指定订阅者消费事件的线程
                .subscribeOn(Schedulers.io())//指定订阅的线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh indicator stops; the lists and the adapter
                        // keep their old content.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject t) {
                        // Clearing happens before parsing, so a reply that fails to parse still
                        // empties the lists. For example, a reply without a data array throws at
                        // getJSONArray, and setAdapter then shows an empty list.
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
                        style_list.clear();
                        strings.clear();
                        bud.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(t.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty first page hides the whole refresh layout, finishes the
                            // refresh and returns early, so setAdapter is not called for that
                            // response.
                            if (jsonArray.length()>0){
                                queshen.setVisibility(View.GONE);
                            }else if(jsonArray.length()<=0){
                                toload.setVisibility(View.GONE);
                                toload.finishRefresh();
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                id.add(object.getString("demand_id"));
                                name.add(object.getString("name"));
                                address.add(object.getString("address"));
                                time.add(object.getString("creatime"));
                                fengge.add(object.getString("project_type"));
                                note.add(object.getString("note"));
                                status.add(object.getString("status"));
                                area.add(object.getString("area"));
                                mobile.add(object.getString("mobile"));
                                style_list.add(object.getString("style"));
                                strings.add(object.getString("project_mold"));
                                bud.add(object.getString("budget"));
                                // user_type "1" stores designer_mobile, or the string "1" when it
                                // is empty; user_type "2" always stores "1". For example,
                                // designer_mobile "" with user_type "1" stores "1". user_type is
                                // read from preferences again for each order.
                                if (data.getString("user_type", "").equals("1")) {
                                    if (object.getString("designer_mobile").equals("")){
                                        s_mobile.add("1");
                                    }else {
                                        s_mobile.add(object.getString("designer_mobile"));
                                    }
                                } else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error part-way, e.g. in the third object, keeps the two
                            // orders already added and drops the rest. The calls after the catch
                            // still run.
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        // finishRefresh and setAdapter both run even after a parse error, so the
                        // refresh indicator always stops on a reply.
                        setAdapter();
                    }
                });
    }


    /**
     * Fetches the page already raised by the load-more listener and appends its orders to the
     * lists without clearing them. An empty page adds nothing and only ends the load-more.
     */
    private void toload() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));

        app.getStyPaiDan(map).observeOn(AndroidSchedulers.mainThread())//指定订阅者消费事件的线程
                .subscribeOn(Schedulers.io())//指定订阅的线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling page back makes the next load-more ask for the same page again;
                        // e.g. a failed page 3 leaves page at 2, so the next attempt sends 3 once
                        // more.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject t) {

                        try {
                            JSONObject jsonObject = new JSONObject(t.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                id.add(object.getString("demand_id"));
                                name.add(object.getString("name"));
                                address.add(object.getString("address"));
                                time.add(object.getString("creatime"));
                                fengge.add(object.getString("project_type"));
                                note.add(object.getString("note"));
                                status.add(object.getString("status"));
                                area.add(object.getString("area"));
                                mobile.add(object.getString("mobile"));
                                style_list.add(object.getString("style"));
                                strings.add(object.getString("project_mold"));
                                bud.add(object.getString("budget"));


                                // Same s_mobile rule as in getData: the designer number or "1" for
                                // user_type "1", always "1" for user_type "2".
                                if (data.getString("user_type", "").equals("1")) {
                                    if (object.getString("designer_mobile").equals("")){
                                        s_mobile.add("1");
                                    }else {
                                        s_mobile.add(object.getString("designer_mobile"));
                                    }
                                } else if (data.getString("user_type", "").equals("2")) {
                                    s_mobile.add("1");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If no adapter exists yet, e.g. because the first page came back empty,
                        // one is built here; otherwise the existing adapter is told that the lists
                        // changed.
                        if (dynamic_recycler.getAdapter() == null) {
                            setAdapter();
                        } else {
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                        toload.finishLoadmore();

                    }
                });
    }
}
