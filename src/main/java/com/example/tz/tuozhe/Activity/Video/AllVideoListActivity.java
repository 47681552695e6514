/*
 * Shows a two-column grid of videos fetched page by page from the getAllVideo endpoint, filtered
 * by three drop-down panels (category, charge and sort order). Each filter choice is kept in a
 * string field, resets page to 1 and calls getData, which clears the three parallel item lists and
 * builds a fresh adapter. Pull-up load-more instead increments page and calls toload, which
 * appends to the same lists and notifies the existing adapter. getType fills the category panel's
 * labels and ids once at start-up. All three panels share the single popupWindow field.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.CollectList.Video_Recyclerview;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Adapter.TypeAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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

/**
 * Activity whose onClick routes taps on the three filter bars to their popup builders; the request
 * parameters live in the fields below and are read by getData and toload on every call.
 */
public class AllVideoListActivity extends BaseActivity implements View.OnClickListener {

    private TextView type_text;
    private TextView money_text;
    private TextView zonghe_text;
    private RelativeLayout type;
    private RelativeLayout money;
    private RelativeLayout zonghe;
    /**
     * Filter values sent on every list request as type, is_charge and order; an empty string is
     * what is sent when no filter is chosen, which is also the initial state.
     */
    private String type_str="";
    private String money_str="";
    private String zonghe_str="";
    /**
     * Holds whichever panel was opened last; each setPopupwindow variant replaces it, so the
     * dismiss handlers always act on the newest instance.
     */
    private FixNPopWindow popupWindow;
    private View ll_line;
    private RecyclerView dynamic_recycler;
    private TextView act_title;
    /**
     * logo, title and video_id are parallel lists: index i in each describes the same video. The
     * same list objects are passed to the adapter, so toload can append to them and only needs a
     * notify.
     */
    private List<String> logo=new ArrayList<>();
    private List<String> title=new ArrayList<>();
    private List<String> video_id=new ArrayList<>();
    private SharedPreferences data;
    /**
     * Page sent with each list request; set to 1 on refresh or filter change, incremented before
     * load-more and decremented again if that load-more fails.
     */
    private int page=1;
    private SmartRefreshLayout toload;
    /**
     * Category labels and ids in step with each other; empty until getType succeeds, after which
     * index 0 is the "all" entry with an empty id.
     */
    private List<String> type_zi=new ArrayList<>();
    private List<String> type_id=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_list);
        StatusBarCompat.setStatusBarColor(AllVideoListActivity.this,getResources().getColor(R.color.white));
        initview();
    }
    private void initview() {
        // Token comes from the private "DATA" preferences; when it is absent an empty string is
        // sent.
        data=getSharedPreferences("DATA", MODE_PRIVATE);
        dynamic_recycler = (RecyclerView) findViewById(R.id.dynamic_recycler);
        toload = (SmartRefreshLayout) findViewById(R.id.toload);
        act_title = (TextView) findViewById(R.id.act_title);
        act_title.setText("全部视频");
        type = (RelativeLayout) findViewById(R.id.type);
        money = (RelativeLayout) findViewById(R.id.money);
        zonghe = (RelativeLayout) findViewById(R.id.zonghe);
        type_text = (TextView) findViewById(R.id.type_text);
        money_text = (TextView) findViewById(R.id.money_text);
        zonghe_text = (TextView) findViewById(R.id.zonghe_text);
        ll_line = (View)findViewById(R.id.ll_line);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        type.setOnClickListener(this);
        money.setOnClickListener(this);
        zonghe.setOnClickListener(this);
        // These default creators are static setters on SmartRefreshLayout, so they set the header
        // and footer style for refresh layouts generally, not only for toload.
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
                //指定为經典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page reset before the request so a pull-down refresh always reloads from the
                // first page and getData replaces the list.
                page=1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Page is advanced before the request is made; if it fails, toload's onError steps
                // it back so the same page is asked for next time.
                page=page+1;
                toload();
            }
        });
        // Both requests start together and finish in any order; the category panel only has
        // entries once getType's onNext has run.
        getData();
        getType();
    }

    /**
     * Builds a new category panel on every tap, listing type_zi in a single-column list under
     * ll_line.
     */
    public void setPopupwindow(){
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        View inflate_recylerview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.type_recyclerview, null);
        popupWindow = new FixNPopWindow();
        popupWindow.setContentView(inflate_recylerview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss=inflate_recylerview.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();//关闭PopupWindow
            }
        });
        RecyclerView type_recycler = inflate_recylerview.findViewById(R.id.type_recycler);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        type_recycler.setLayoutManager(layoutManager);
        TypeAdapter adapter=new TypeAdapter(getApplicationContext(),type_zi);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
              // The "all" label is the entry getType puts at index 0; picking it clears the
              // category filter. Any other position uses the id at the same index, e.g. position 2
              // sends type_id.get(2), the id of the second category from the server.
              if ((type_zi).get(position).equals("全部分类")){
                  type_str="";
              }
              else {
                  type_str=type_id.get(position);
              }
              // A filter change starts again at page 1 so the list is replaced rather than
              // appended to.
              page=1;
              getData();
              popupWindow.dismiss();
              // The bar label shows the chosen category so the current filter stays visible after
              // the panel closes.
              type_text.setText(type_zi.get(position));
            }
            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxes) {
            }
        });
        type_recycler.setAdapter(adapter);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_line);
    }

    /**
     * Charge panel: the first option sends an empty is_charge, the second "2" and the third "1",
     * each with its label written into money_text.
     */
    public void setPopupwindow2(){
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        View inflate_recylerview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ismoney, null);
        popupWindow = new FixNPopWindow();
        popupWindow.setContentView(inflate_recylerview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView one = inflate_recylerview.findViewById(R.id.one);
        TextView two = inflate_recylerview.findViewById(R.id.two);
        TextView three = inflate_recylerview.findViewById(R.id.three);
        TextView dismiss=inflate_recylerview.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();//关闭PopupWindow
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money_text.setText("是否免费");
                // Each option resets page and refetches before dismissing, the same order the
                // category panel uses.
                money_str="";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money_text.setText("免费");
                money_str="2";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                money_text.setText("付费");
                money_str="1";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_line);
    }

    /**
     * Sort panel: options one to five send order values "", "1", "2", "3" and "4", and the label
     * of the chosen option replaces zonghe_text.
     */
    public void setPopupwindow3(){
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        View inflate_recylerview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zonghe, null);
        popupWindow = new FixNPopWindow();
        popupWindow.setContentView(inflate_recylerview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView one = inflate_recylerview.findViewById(R.id.one);
        TextView two = inflate_recylerview.findViewById(R.id.two);
        TextView three = inflate_recylerview.findViewById(R.id.three);
        TextView four = inflate_recylerview.findViewById(R.id.four);
        TextView five = inflate_recylerview.findViewById(R.id.five);
        TextView dismiss=inflate_recylerview.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();//关闭PopupWindow
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zonghe_text.setText("综合排序");
                // The first option restores the default sort by sending an empty order value.
                zonghe_str="";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zonghe_text.setText("购买人数由高到低");
                zonghe_str="1";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zonghe_text.setText("购买人数由低到高");
                zonghe_str="2";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zonghe_text.setText("价格由高到低");
                zonghe_str="3";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zonghe_text.setText("价格由低到高");
                zonghe_str="4";
                page=1;
                getData();
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_line);
    }

    /**
     * Called after every first-page load: creates a new two-column staggered layout manager and a
     * new adapter over the shared lists, so the grid is rebuilt rather than notified.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        dynamic_recycler.setLayoutManager(layoutManager);
        //设置适配器
        Video_Recyclerview adapterView=new Video_Recyclerview(getApplicationContext(),logo,title,video_id,"1");
        dynamic_recycler.setAdapter(adapterView);
    }
    /**
     * Loads page `page` with the current filters and replaces the list contents; used for
     * start-up, pull-down refresh and every filter change.
     */
    private void getData() {
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token",""));
        map.put("page", String.valueOf(page));
        map.put("type", type_str);
        map.put("is_charge", money_str);
        map.put("order", zonghe_str);
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so the handlers may touch views and the lists the adapter reads.
        appService.getAllVideo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh indicator is stopped; the lists and adapter
                        // keep what was shown before.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // The lists are cleared before parsing, so if parsing throws part-way the
                        // grid is rebuilt with only the items read up to that point.
                        logo.clear();
                        title.clear();
                        video_id.clear();
                        try {
                            JSONObject response_json=new JSONObject(response.toString());
                            // This local data hides the SharedPreferences field of the same name
                            // inside this block.
                            JSONArray data=response_json.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject data_json=data.getJSONObject(i);
                                logo.add(data_json.getString("logo"));
                                title.add(data_json.getString("catalog_name"));
                                video_id.add(data_json.getString("id"));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Refresh is finished and the adapter rebuilt whether or not parsing
                        // succeeded.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Load-more counterpart of getData: same parameters, but it appends to the existing lists
     * instead of replacing them.
     */
    private void toload() {
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token",""));
        map.put("page", String.valueOf(page));
        map.put("type", type_str);
        map.put("is_charge", money_str);
        map.put("order", zonghe_str);
        appService.getAllVideo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undo the increment from onLoadmore; e.g. if page 3 fails, page returns
                        // to 2 and the next pull-up asks for 3 again.
                        page=page-1;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // No clearing here: new items go after those already loaded, so the lists
                        // grow across pages until a refresh or filter change calls getData.
                        try {
                            JSONObject response_json=new JSONObject(response.toString());
                            JSONArray data=response_json.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject data_json=data.getJSONObject(i);
                                logo.add(data_json.getString("logo"));
                                title.add(data_json.getString("catalog_name"));
                                video_id.add(data_json.getString("id"));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        toload.finishLoadmore();
                        // The adapter is still null if no getData call has succeeded yet; in that
                        // case the appended items are not shown until setAdapter runs.
                        if (dynamic_recycler.getAdapter()!=null){
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the filter bars are registered with this listener in initview; each tap builds and
        // shows a fresh panel.
        switch (view.getId()){
            case R.id.return_:
                // Closes the screen when the return view is clicked.
                finish();
                break;
            case R.id.type:
                setPopupwindow();
                break;
            case R.id.money:
                setPopupwindow2();
                break;
            case R.id.zonghe:
               setPopupwindow3();
                break;
        }
    }

    /**
     * Loads the category list once at start-up into type_zi and type_id for the category panel.
     */
    private void getType() {
        ApiRet appService= RetrofitUtils.getIntance().getAppService();
        Map<String, String> map=new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token",""));
        appService.getVideoType(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // Clearing first keeps repeated calls from duplicating entries; the "all"
                        // label and its empty id are inserted at index 0 so the click handler can
                        // match it by text.
                        type_zi.clear();
                        type_id.clear();
                        type_zi.add("全部分类");
                        type_id.add("");
                        try {
                            JSONObject response_json=new JSONObject(response.toString());
                            JSONArray data=response_json.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject data_json=data.getJSONObject(i);
                                // Label and id are added in the same step, keeping both lists the
                                // same length and aligned by position.
                                type_zi.add(data_json.getString("title"));
                                type_id.add(data_json.getString("id"));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
