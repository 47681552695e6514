/*
 * Shows a paged list of cases, filtered by two category choices that the user picks from popup
 * grids. getData loads page 1 and replaces four parallel lists that feed the adapter. toload
 * appends the next page to those same lists. getSpaceData fills the two option lists and, when a
 * tap is waiting for them, opens the matching popup. The filters cat and catid and the counter
 * page are shared by all requests: choosing an option or pulling to refresh resets page to 1, and
 * loading more raises it.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class New_Case_Fragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_box;
    private RecyclerView recycler_three;
    private SmartRefreshLayout smartrefreshlayput;

    /**
     * Parallel option lists: spase and spase_id are the space categories and type and type_id are
     * the styles. Index 0 is always the "all" label with an empty id.
     */
    private List<String> spase = new ArrayList<String>();
    private List<String> type = new ArrayList<String>();
    private List<String> spase_id = new ArrayList<String>();
    private List<String> type_id = new ArrayList<String>();

    /**
     * Parallel item lists. The same index in all four describes one case, so every add must touch
     * all four.
     */
    private List<String> image_recycler = new ArrayList<String>();
    private List<String> title_recycler = new ArrayList<String>();
    private List<String> id = new ArrayList<String>();
    private List<String> creatime = new ArrayList<String>();

    /**
     * cat holds the chosen space id and is sent as "cat". catid holds the chosen style id and is
     * sent as "catid2". An empty string means no filter.
     */
    private String cat = "";
    private String catid = "";
    /**
     * Page number, starting at 1. Refresh and filter changes reset it, load-more raises it before
     * the request, and a failed load-more lowers it again. Example: at page 3 a failure brings it
     * back to 2, so the next pull asks for 3 once more.
     */
    private int page = 1;
    /**
     * Records which popup the last tap asked for: "1" for spaces, "2" for styles, "" for none yet.
     * getSpaceData reads it to decide what to open once the options arrive.
     */
    private String qubie = "";
    private TextView allclass_tv;
    private TextView allstyle_tv;
    private RelativeLayout queshen;
    private RelativeLayout allclass;
    private RelativeLayout allstyle;

    private SharedPreferences data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_new, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The "DATA" preferences provide the token sent with every request. A missing token is
        // sent as an empty string.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        allclass = view.findViewById(R.id.allclass);
        ll_box = view.findViewById(R.id.ll_box);
        allstyle = view.findViewById(R.id.allstyle);
        recycler_three = view.findViewById(R.id.recycler_three);
        smartrefreshlayput = view.findViewById(R.id.toload);
        allclass_tv = view.findViewById(R.id.allclass_tv);
        allstyle_tv = view.findViewById(R.id.allstyle_tv);
        queshen = view.findViewById(R.id.queshen);
        allclass.setOnClickListener(this);
        allstyle.setOnClickListener(this);
        //下拉刷新
        smartrefreshlayput.setEnableRefresh(true);//是否启用下拉刷新功能
        //上拉加载
        smartrefreshlayput.setEnableLoadmore(true);//是否启用上拉加载功能
        //设置 Header 为经典风格
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置 Footer 为经典风格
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
                // Refresh always starts again from the first page and replaces the current list.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before toload runs, so the request asks for the page after the last one
                // loaded.
                page++;
                toload();
            }
        });
        // Both loads start at once. Because qubie is still "" here, getSpaceData only fills the
        // option lists and opens no popup.
        getData();
        getSpaceData();
    }

    /**
     * Builds a new layout manager and adapter over the current lists, replacing any previous
     * adapter. getData calls it after each successful first-page load.
     */
    private void setAdapter3() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_three.setLayoutManager(manager);
        Case_case_Recyclerview recyclerview = new Case_case_Recyclerview(
                getActivity(),
                image_recycler,
                title_recycler,
                id,
                creatime
        );
        recycler_three.setAdapter(recyclerview);
    }

    private void getSpaceData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        appService.getCaseType(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                // The lists are cleared and given their "all" entries again before parsing, so
                // index 0 stays the unfiltered choice and each label stays aligned with its id.
                spase.clear();
                type.clear();
                spase_id.clear();
                type_id.clear();
                spase.add("全部分类");
                type.add("全部风格");
                spase_id.add("");
                type_id.add("");

                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Entries of type "1" go to the space lists and entries of type "2" go to
                        // the style lists; any other type is skipped. Example: {type "2", catname
                        // X, catid "7"} adds X to type and "7" to type_id.
                        if (jsonObject1.getString("type").equals("1")) {
                            spase.add(jsonObject1.getString("catname"));
                            spase_id.add(jsonObject1.getString("catid"));
                        } else if (jsonObject1.getString("type").equals("2")) {
                            type.add(jsonObject1.getString("catname"));
                            type_id.add(jsonObject1.getString("catid"));
                        }
                    }

                } catch (JSONException e) {
                    // A malformed element ends the loop, but the entries added before it are kept.
                    e.printStackTrace();
                }
                // A tap that came before the options were loaded set qubie, so the popup it asked
                // for opens here once the data is in.
                if (qubie.equals("")) {

                } else if (qubie.equals("1")) {
                    if (spase.size() <= 0) {
                        return;
                    }
                    setPopupwindow();
                } else if (qubie.equals("2")) {
                    if (type.size() <= 0) {
                        return;
                    }
                    setPopupwindow2();
                }

            }
        });
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        // type is fixed at "1". cat and catid2 carry the current filters, so a refresh keeps both
        // choices.
        map.put("type", "1");
        map.put("cat", cat);
        map.put("catid2", catid);
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                smartrefreshlayput.finishRefresh();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The item lists are emptied before parsing because this response replaces the
                // list rather than adding to it.
                image_recycler.clear();
                title_recycler.clear();
                id.clear();
                creatime.clear();
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = js.getJSONArray("data");
                    // An empty page hides the refresh layout and shows the queshen view instead,
                    // then stops before any adapter is built.
                    if (jsonArray.length() > 0) {

                        queshen.setVisibility(View.GONE);
                        smartrefreshlayput.setVisibility(View.VISIBLE);
                    } else {
                        if (jsonArray.length() <= 0) {
                            queshen.setVisibility(View.VISIBLE);
                            smartrefreshlayput.setVisibility(View.GONE);
                            return;
                        }
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        image_recycler.add(json.getString("logo"));
                        title_recycler.add(json.getString("title"));
                        id.add(json.getString("id"));
                        creatime.add(json.getString("creatime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refresh indicator is closed, and then a new adapter shows the freshly filled
                // lists.
                smartrefreshlayput.finishRefresh();
                setAdapter3();
            }
        });
    }

    //加载更多
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", "1");
        map.put("cat", cat);
        map.put("catid2", catid);
        // Sends the same parameters as getData, but page has already been raised, so the server
        // returns the next slice.
        appService.getHomeList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers
                .io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                page--;
                smartrefreshlayput.finishLoadmore();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // New items are added after the existing ones, without clearing, so earlier pages
                // stay visible.
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = js.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        image_recycler.add(json.getString("logo"));
                        title_recycler.add(json.getString("title"));
                        id.add(json.getString("id"));
                        creatime.add(json.getString("creatime"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter can be null if no first page has loaded yet. In that case only the
                // footer is closed.
                if (recycler_three.getAdapter() != null) {
                    recycler_three.getAdapter().notifyDataSetChanged();
                }
                smartrefreshlayput.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When the options for the tapped filter are empty they are fetched, and qubie makes
        // getSpaceData open the right popup afterwards. Otherwise the popup opens at once.
        switch (view.getId()) {
            case R.id.allclass:
                qubie = "1";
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
     * Created once over the spase list and reused for each later popup. Its click listener is set
     * again each time so that it dismisses the current popup window.
     */
    AddressAdapter newHotAdapter1;

    public void setPopupwindow() {
        // A nearly transparent background, together with setOutsideTouchable below, lets a tap
        // outside the popup close it.
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(convertView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dismiss = convertView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final RecyclerView space_recycler = convertView.findViewById(R.id.space_recycler);
        // The options are laid out as a vertical grid with four columns.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL);

        space_recycler.setLayoutManager(manager);

        if (newHotAdapter1 == null) {
            newHotAdapter1 = new AddressAdapter(getActivity(), spase);
        }
        newHotAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking the "all" label clears the filter. Any other position sends the id at
                // the same index. Example: position 2 sets cat to spase_id.get(2). The list then
                // reloads from page 1 and the header label shows the chosen name.
                if (spase.get(position).equals("全部分类")) {
                    cat = "";
                } else {
                    cat = spase_id.get(position);
                }
                page = 1;
                getData();
                popupWindow.dismiss();
                allclass_tv.setText(spase.get(position));
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }
        });
        space_recycler.setAdapter(newHotAdapter1);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_box);
    }


    /**
     * Works like newHotAdapter1, but over the style list.
     */
    AddressAdapter newHotAdapter2;

    public void setPopupwindow2() {
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(convertView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dismiss = convertView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final RecyclerView space_recycler = convertView.findViewById(R.id.space_recycler);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, RecyclerView.VERTICAL);

        space_recycler.setLayoutManager(manager);

        if (newHotAdapter2 == null) {
            newHotAdapter2 = new AddressAdapter(getActivity(), type);
        }
        newHotAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only catid is changed, so an earlier space choice in cat still applies and the
                // two filters combine in the next getData request.
                if (type.get(position).equals("全部风格")) {
                    catid = "";
                } else {
                    catid = type_id.get(position);
                }
                page = 1;
                getData();
                popupWindow.dismiss();
                allstyle_tv.setText(type.get(position));
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> checkBoxList) {

            }
        });
        space_recycler.setAdapter(newHotAdapter2);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(ll_box);
    }
}
