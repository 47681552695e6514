/*
 * Shows design cases in a two-column staggered grid, loaded page by page from the home-list
 * endpoint and filtered by a category ("cat") and a style id ("catid", sent as "catid2"). The
 * "case" argument can preset the category and its label, or (value 9) make the category picker
 * open by itself once the picker data arrives. getSpaceData fills the name/id lists behind two
 * popup pickers, and a pick stores the chosen id, resets page to 1 and reloads through getData.
 * Pull-to-refresh also resets the page and replaces the item lists, while load-more raises the
 * page and toload appends to the same lists.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.Case_case_Recyclerview;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.MyLinearManager;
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

public class Case_Case_Fragment extends Fragment implements View.OnClickListener {
    private SharedPreferences data;
    private RelativeLayout allclass, allstyle,queshen;
    private RecyclerView recycler_three;
    private TextView allclass_tv,allstyle_tv;
    private SmartRefreshLayout smartrefreshlayput;
    private LinearLayout ll_box;
    /**
     * spase and spase_id are parallel lists, so the name at index i belongs to the id at index i;
     * type and type_id work the same way, and getSpaceData puts the "all" entry with an empty id
     * at index 0 of each.
     */
    private List<String> spase = new ArrayList<>();
    private List<String> type = new ArrayList<>();
    private List<String> spase_id = new ArrayList<>();
    private List<String> type_id = new ArrayList<>();
    /**
     * image_recycler, title_recycler, id and creatime hold one entry per grid item at the same
     * index; getData clears them and toload extends them.
     */
    private List<String> image_recycler = new ArrayList<>();
    private List<String> title_recycler = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> creatime=new ArrayList<>();
    /**
     * An empty cat or catid means that filter is not applied; the picker's "all" entry sets it
     * back to empty.
     */
    private String cat="";
    private String catid="";
    /**
     * The page number starts at 1; refresh and every filter pick reset it to 1, and load-more
     * raises it by one.
     */
    private int page = 1;
    /**
     * Records which picker was last asked for: "1" is category, "2" is style and "" is none, so
     * that getSpaceData can open the matching popup once its data has arrived.
     */
    private String qubie = "";
    private String spaseName="全部分类";
    private String typeName="全部风格";
    private boolean showPop = false;
    /**
     * args must not be null, because onCreateView calls getInt on getArguments(); a missing "case"
     * key reads as 0, which matches no preset.
     */
    public static Case_Case_Fragment newInstance(Bundle args) {
        Case_Case_Fragment fragment = new Case_Case_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_case_case, null);
        // The values 6 to 8 preset both the filter and its label; for example, case 7 sets cat to
        // "2" and the label to "样板间". Case 9 only sets showPop, and any other value keeps the
        // defaults.
        int casetype = getArguments().getInt("case");
        if (casetype==6){
            cat = "1";
            spaseName = "家具别墅";
        }else if (casetype==7){
            cat = "2";
            spaseName = "样板间";
        }else if (casetype==8){
            cat = "4";
            spaseName = "酒店";
        }else if (casetype==9){
            showPop = true;
        }
        // Runs after the presets so the header labels and the first request use them.
        initview(rootview);
        return rootview;
    }

    private void initview(View rootview) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        allclass = (RelativeLayout) rootview.findViewById(R.id.allclass);
        ll_box = (LinearLayout) rootview.findViewById(R.id.ll_box);
        allstyle = (RelativeLayout) rootview.findViewById(R.id.allstyle);
        recycler_three = (RecyclerView) rootview.findViewById(R.id.recycler_three);
        smartrefreshlayput = (SmartRefreshLayout) rootview.findViewById(R.id.toload);
        allclass_tv = (TextView) rootview.findViewById(R.id.allclass_tv);
        allstyle_tv = (TextView) rootview.findViewById(R.id.allstyle_tv);
        queshen = (RelativeLayout) rootview.findViewById(R.id.queshen);
        allclass_tv.setText(spaseName);
        allstyle_tv.setText(typeName);
        allclass.setOnClickListener(this);
        allstyle.setOnClickListener(this);
        //启用拖动头
        smartrefreshlayput.setEnableRefresh(true);
        //启用拖动尾
        smartrefreshlayput.setEnableLoadmore(true);
        // The listeners are attached before the first getData, so a pull made while that request
        // is still running is handled.
        restoreDefault();
        getData();
        // Runs alongside getData, and the two responses can arrive in either order.
        getSpaceData();
    }

    private void setAdapter3() {
        // Each call builds a new layout manager and a new adapter over the four item lists;
        // getData calls it after each successful load.
        StaggeredGridLayoutManager layout_grid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layout_grid);
        Case_case_Recyclerview case_case_recyclerview = new Case_case_Recyclerview(getActivity(), image_recycler, title_recycler,id,creatime);
        recycler_three.setAdapter(case_case_recyclerview);
    }
    private void restoreDefault(){
        //设置全局的Header创建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always returns to the first page, and getData then replaces the list
                // contents.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request. If the request fails, toload's onError
                // lowers it again, so the next pull asks for the same page: a failed load of page
                // 3 returns page to 2, and the next pull asks for 3 again.
                page++;
                toload();
            }
        });
    }

    private void getSpaceData(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("version", Version.PackageName(getActivity()));
        hashMap.put("token", data.getString("token", ""));
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because onNext updates views.
        apiRet.getCaseType(hashMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so the lists stay as they were and the next header click that
            // finds a list empty fetches again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The lists are cleared and seeded again so that repeated fetches do not duplicate
                // entries, and index 0 always holds the "all" entry with an empty id.
                spase.clear();
                type.clear();
                spase_id.clear();
                type_id.clear();
                spase.add("全部分类");
                type.add("全部风格");
                spase_id.add("");
                type_id.add("");
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray data = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject2 = data.getJSONObject(i);
                        // Entries with type "1" go to the category picker and entries with type
                        // "2" go to the style picker; other types are dropped.
                        if (jsonObject2.getString("type").equals("1")) {
                            spase.add(jsonObject2.getString("catname"));
                            spase_id.add(jsonObject2.getString("catid"));
                        } else if (jsonObject2.getString("type").equals("2")) {
                            type.add(jsonObject2.getString("catname"));
                            type_id.add(jsonObject2.getString("catid"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With showPop set, every successful fetch opens the category popup.
                if (showPop){
                    qubie = "1";
                }
                // Because of the seeding, spase and type each hold at least one entry here, so the
                // requested popup is shown.
                if (!qubie.equals("") && qubie.equals("1")) {
                    if (spase.size() <= 0) {
                        return;
                    } else {
                        setPopupwindow();
                    }
                } else if (!qubie.equals("") && qubie.equals("2")) {
                    if (type.size() <= 0) {
                        return;
                    } else {
                        setPopupwindow2();
                    }
                }

            }
        });
    }
    /**
     * Loads page `page` with the current filters and replaces the grid contents with the result.
     */
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", data.getString("token", ""));
        hashMap.put("version", Version.PackageName(getActivity()));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("type", "1");
        //分类
        hashMap.put("cat", cat);
        //二级分类
        hashMap.put("catid2", catid);
        apiRet.getHomeList(hashMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only stops the refresh animation; the lists and the adapter are left unchanged.
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The lists are cleared before parsing, so items from earlier pages are dropped.
                image_recycler.clear();
                title_recycler.clear();
                id.clear();
                creatime.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray data = jsonObject1.getJSONArray("data");
                    // An empty page hides the list and shows the queshen view, then returns early
                    // without building an adapter. A non-empty page does the reverse and goes on
                    // to fill the lists.
                    if (data.length()>0){
                        queshen.setVisibility(View.GONE);
                        smartrefreshlayput.setVisibility(View.VISIBLE);
                    }else {
                        if (data.length()<=0){
                            queshen.setVisibility(View.VISIBLE);
                            smartrefreshlayput.setVisibility(View.GONE);
                            return ;
                        }
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject2 = data.getJSONObject(i);
                        image_recycler.add(jsonObject2.getString("logo"));
                        title_recycler.add(jsonObject2.getString("title"));
                        id.add(jsonObject2.getString("id"));
                        creatime.add(jsonObject2.getString("creatime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // finishRefresh runs whether the caller was a pull or a filter pick; setAdapter3
                // then rebuilds the grid from the new lists.
                smartrefreshlayput.finishRefresh();
                setAdapter3();
            }
        });
    }

    /**
     * Sends the same query as getData but appends the returned items to the existing lists instead
     * of replacing them.
     */
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("token", data.getString("token", ""));
        hashMap.put("version", Version.PackageName(getActivity()));
        hashMap.put("page", String.valueOf(page));
        hashMap.put("type", "1");
        //分类
        hashMap.put("cat", cat);
        //二级分类
        hashMap.put("catid2", catid);
        apiRet.getHomeList(hashMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the page++ done in onLoadmore.
                page--;
                smartrefreshlayput.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // New rows are appended to the shared lists, and the adapter is notified afterwards.
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray data = jsonObject1.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject2 = data.getJSONObject(i);
                        image_recycler.add(jsonObject2.getString("logo"));
                        title_recycler.add(jsonObject2.getString("title"));
                        id.add(jsonObject2.getString("id"));
                        creatime.add(jsonObject2.getString("creatime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If no adapter exists yet, for example because the first getData returned an
                // empty page, one is built here; otherwise the existing adapter is told to redraw.
                if (recycler_three.getAdapter() != null) {
                    recycler_three.getAdapter().notifyDataSetChanged();
                } else {
                    setAdapter3();
                }
                smartrefreshlayput.finishLoadmore();
            }
        });
    }

    /**
     * Each adapter is created once, on the first opening of its popup, and is then reused by later
     * popups over the same spase or type list.
     */
    AddressAdapter newHotAdapter1,newHotAdapter2;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allclass:
                qubie = "1";
                // The list is empty only until the first successful getSpaceData. In that case the
                // fetch is made and qubie has it open the popup when the data arrives.
                if (spase.size() <= 0) {
                    getSpaceData();
                } else {
                    setPopupwindow();
                }
                break;
            case R.id.allstyle:
                qubie = "2";
                if (type.size() <= 0) {
                    getSpaceData();
                } else {
                    setPopupwindow2();
                }
                break;
        }
    }

    /**
     * Opens a full-screen popup at the top of ll_box listing the category names; a pick sets cat
     * and reloads the grid from page 1.
     */
    public void setPopupwindow() {
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        final FixNPopWindow popupWindow = new FixNPopWindow();

        RecyclerView spase_recycler = view.findViewById(R.id.space_recycler);
        popupWindow.setContentView(view);
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        TextView dismiss = view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MyLinearManager linearManager = new MyLinearManager();
        linearManager.setAutoMeasureEnabled(true);
        spase_recycler.setLayoutManager(linearManager);
        // The adapter is reused, but the click listener is set on each call because it must
        // dismiss the popup created in this call.
        if (newHotAdapter1 == null) {
            newHotAdapter1 = new AddressAdapter(getActivity(), spase);
        }
        newHotAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The pick is recognised by its name, not its index, and the "all" entry clears
                // the filter. For example, a pick at position 2 sets cat to spase_id.get(2).
                if (spase.get(position).equals("全部分类")){
                    cat = "";
                }else {
                    cat = spase_id.get(position);
                }
                spaseName = spase.get(position);
                newHotAdapter1.notifyDataSetChanged();
                // The page is reset before getData, so the filtered list starts from its first
                // page.
                page = 1;
                getData();
                allclass_tv.setText(spaseName);
                popupWindow.dismiss();
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }
        });
        spase_recycler.setAdapter(newHotAdapter1);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(ll_box, Gravity.TOP, 0, 0);
    }

    /**
     * Works like setPopupwindow but for the style list, setting catid and the style label instead.
     */
    public void setPopupwindow2() {
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        final FixNPopWindow popupWindow = new FixNPopWindow();

        RecyclerView type_recycler = view.findViewById(R.id.space_recycler);
        popupWindow.setContentView(view);
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        TextView dismiss = view.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        MyLinearManager linearManager = new MyLinearManager();
        linearManager.setAutoMeasureEnabled(true);
        type_recycler.setLayoutManager(linearManager);
        if (newHotAdapter2 == null) {
            newHotAdapter2 = new AddressAdapter(getActivity(), type);
        }
        newHotAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // As with categories, the "all" name clears catid, and any other pick takes the id
                // at the same index in type_id.
                if (type.get(position).equals("全部风格")){
                    catid = "";
                }else {
                    catid = type_id.get(position);
                }

                typeName = type.get(position);
                newHotAdapter2.notifyDataSetChanged();
                page = 1;
                getData();
                allstyle_tv.setText(typeName);
                popupWindow.dismiss();
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }
        });
        type_recycler.setAdapter(newHotAdapter2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(ll_box, Gravity.TOP, 0, 0);

    }
}
