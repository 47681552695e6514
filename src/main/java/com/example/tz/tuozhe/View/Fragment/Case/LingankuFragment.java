/*
 * Shows a two-column staggered grid of cases loaded page by page from the server, filtered by a
 * category id and a style id picked from two full-screen popup lists. initview wires the refresh
 * layout so that pull-to-refresh resets page to 1 and calls getData, which clears cats and builds
 * a new adapter, while load-more raises page and calls toload, which appends to cats and notifies
 * the adapter already set. getSpaceData fills the parallel name and id lists, and onClick records
 * in qubie which filter was tapped, so a fetch that answers later opens the matching popup.
 * Picking an item in either popup stores its id, resets page and reloads through getData. Requests
 * run on the io scheduler and their callbacks run on the main thread.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.Cats_Recyclerview;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.MyLinearManager;
import com.google.gson.Gson;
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

public class LingankuFragment extends Fragment implements View.OnClickListener {
    /**
     * queshen is the empty-state view, shown in place of the refresh layout when a first-page load
     * returns no items.
     */
    private RelativeLayout allclass, allstyle, queshen;
    private RecyclerView recycler_three;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Category names shown in the first popup, kept aligned by index with spase_id.
     */
    private List<String> spase = new ArrayList<>();
    private String spaseName = "全部分类";
    /**
     * Style names shown in the second popup, kept aligned by index with type_id.
     */
    private List<String> type = new ArrayList<>();
    private String typeName = "全部风格";
    private List<String> spase_id = new ArrayList<>();
    private List<String> type_id = new ArrayList<>();
    /**
     * Set from the style popup and sent to the list request under the key "class".
     */
    private String cat = "";//风格id
    /**
     * Set from the category popup and sent to the list request under the key "type"; an empty
     * string means no category filter.
     */
    private String catid = "";//分类id
    /**
     * Page sent with each list request: 1 after a refresh or a filter change, raised by one per
     * load-more, and lowered again when a load-more fails.
     */
    private int page = 1;
    private TextView allclass_tv, allstyle_tv;
    private SharedPreferences data;
    /**
     * Empty until a filter is tapped, then "1" for category or "2" for style; getSpaceData's
     * onNext reads it to decide which popup to open.
     */
    private String qubie = "";

    /**
     * Each popup adapter is built on the first show and reused afterwards, since it wraps the same
     * name list every time.
     */
    AddressAdapter newHotAdapter1, newHotAdapter2;
    /**
     * Backing list of the grid adapter: getData clears and refills it, toload appends to it.
     */
    List<Cats> cats = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_ attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_case_case, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Every request sends the token stored in the "DATA" preferences, or an empty string if
        // none is stored.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        allclass = view.findViewById(R.id.allclass);
        allstyle = view.findViewById(R.id.allstyle);
        recycler_three = view.findViewById(R.id.recycler_three);
        smartrefreshlayput = view.findViewById(R.id.toload);
        allclass_tv = view.findViewById(R.id.allclass_tv);
        allstyle_tv = view.findViewById(R.id.allstyle_tv);
        queshen = view.findViewById(R.id.queshen);


        allclass.setOnClickListener(this);
        allstyle.setOnClickListener(this);

        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);

        // These creators are set through static methods, so they become the defaults for every
        // SmartRefreshLayout in the process, not only this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Sets the layout's primary and accent colours from the black and white colour
                // resources.
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        // Pull-to-refresh goes back to page 1 and replaces the whole list through getData.
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        // page is raised before the request so toload asks for the next page; toload's onError
        // lowers it again.
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                page++;
                toload();
            }
        });

        // Both fetches start when the view is built; at this point qubie is still empty, so
        // getSpaceData only fills the lists and opens no popup.
        getData();
        getSpaceData();
    }

    /**
     * Builds a new layout manager and adapter on every call, so each first-page load resets the
     * grid and its scroll position.
     */
    private void setAdapter3() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(layoutManager);
        Cats_Recyclerview hotAdapter = new Cats_Recyclerview(getActivity(), cats);
        recycler_three.setAdapter(hotAdapter);
    }


    private void getSpaceData() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        // subscribeOn makes the request run on the io scheduler wherever it appears in the chain,
        // while observeOn delivers the callbacks on the main thread.
        apiService.getLingganType(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists stay empty, so the next filter tap calls
                        // getSpaceData again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Index 0 of each list is the "all" entry with an empty id, so
                        // spase/spase_id and type/type_id stay aligned by position. A fetch that
                        // answers after another has filled the lists (a filter tapped while the
                        // first fetch was on its way) adds nothing and opens no second popup.
                        if (!spase.isEmpty()) {
                            return;
                        }
                        spase.add("全部分类");
                        type.add("全部风格");
                        spase_id.add("");
                        type_id.add("");
                        try {
                            // Entries with type "3" go to the category lists and entries with type
                            // "4" to the style lists; any other type is skipped. If parsing fails
                            // partway, the entries added before the failure remain.
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                if (obj.getString("type").equals("3")) {
                                    spase.add(obj.getString("catname"));
                                    spase_id.add(obj.getString("catid"));
                                } else if (obj.getString("type").equals("4")) {
                                    type.add(obj.getString("catname"));
                                    type_id.add(obj.getString("catid"));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Example: a tap on the style filter before the lists arrived set qubie to
                        // "2", so this answer opens setPopupwindow2.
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
     * Loads a page with the current filters and replaces cats with the result; used on creation,
     * on pull-to-refresh and after a filter is picked.
     */
    private void getData() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", catid);
        map.put("class", cat);

        apiService.getLinggankuList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh indicator is stopped, but cats and the grid keep their
                        // earlier contents.
                        e.printStackTrace();
                        LogUtil.e("taggg", e.getMessage());
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A first-page load replaces the list. On an empty result the method
                        // finishes the refresh and returns before setAdapter3, so the old adapter
                        // keeps the now-cleared list and the empty-state view is shown instead.
                        cats.clear();
                        try {
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            if (array.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                smartrefreshlayput.setVisibility(View.VISIBLE);
                            } else if (array.length() <= 0) {
                                queshen.setVisibility(View.VISIBLE);
                                smartrefreshlayput.setVisibility(View.GONE);
                                smartrefreshlayput.finishRefresh();
                                return;
                            }

                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is parsed on its own from its JSON string
                                // into a Cats object.
                                cats.add(new Gson().fromJson(array.getString(i), Cats.class));
                            }
                        } catch (JSONException e) {
                            // On a parse failure, the items parsed before it stay in cats and the
                            // adapter is still rebuilt with them below.
                            e.printStackTrace();
                            LogUtil.e("taggg", e.getMessage());
                        }
                        smartrefreshlayput.finishRefresh();
                        // Called after finishRefresh so the new page is shown through a fresh
                        // adapter on the refilled cats.
                        setAdapter3();
                    }
                });
    }

    /**
     * Sends the same parameters as getData but keeps cats and uses the raised page. Example: after
     * a refresh on page 1, the first load-more asks for page 2; if that fails, page drops back to
     * 1, so the next try asks for 2 again.
     */
    private void toload() {
        ApiRet apiService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("page", String.valueOf(page));
        map.put("type", catid);
        map.put("class", cat);

        apiService.getLinggankuList(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made in the load-more listener so the same page is
                        // asked for next time.
                        page--;
                        smartrefreshlayput.finishLoadmore();


                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // An empty array adds nothing and page stays raised, so the next
                            // load-more asks for the page after it.
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // Appends to the list that the current adapter holds, which is
                                // notified below.
                                cats.add(new Gson().fromJson(array.getString(i), Cats.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Skipped when no first-page load has yet set an adapter on the grid.
                        if (recycler_three.getAdapter() != null) {
                            recycler_three.getAdapter().notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // qubie is set before the check so that, if the lists are still empty, the fetch started
        // here knows which popup to open when it answers.
        switch (view.getId()) {
            case R.id.allclass:
                qubie = "1";
                // After one successful getSpaceData both lists hold at least the "all" entry, so
                // later taps open the popup at once.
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
     * Builds and shows a new full-screen popup listing the categories each time it is called; only
     * the adapter is kept between calls.
     */
    public void setPopupwindow() {
        //设置背景阴影色
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        //设置宽和高
        FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(view);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //允许窗口超出屏幕边界
        popupWindow1.setClippingEnabled(false);
        //关闭
        TextView dismiss = view.findViewById(R.id.dismiss);
        TextView spase_name = view.findViewById(R.id.all_name);
        // The header shows the name of the category picked last, "全部分类" until one is picked.
        spase_name.setText(spaseName);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        RecyclerView space_recycler = view.findViewById(R.id.space_recycler);
        MyLinearManager linearManager = new MyLinearManager();
        linearManager.setAutoMeasureEnabled(true);

        space_recycler.setLayoutManager(linearManager);
        if (newHotAdapter1 == null) {
            newHotAdapter1 = new AddressAdapter(getActivity(), spase);
        }
        // The listener is set again on each show so that it dismisses this popup instance rather
        // than an earlier one.
        newHotAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "all" entry clears the category filter. Example: tapping position 2 sets
                // catid to spase_id.get(2), the id of the second category from the server.
                if (spase.get(position).equals("全部分类")) {
                    catid = "";
                } else {
                    catid = spase_id.get(position);
                }
                spaseName = spase.get(position);
                // Notifying redraws the list for the new selection before the popup closes.
                newHotAdapter1.notifyDataSetChanged();
                // page is reset before getData so the filtered list starts from its first page.
                page = 1;
                getData();
                allclass_tv.setText(spaseName);
                popupWindow1.dismiss();
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> textView) {

            }

        });
        space_recycler.setAdapter(newHotAdapter1);
        // Touchable, focusable and outside-touchable together with the background drawable let a
        // touch outside the content or the back key dismiss the popup.
        popupWindow1.setTouchable(true);
        //设置焦点
        popupWindow1.setFocusable(true);
        //点击外部popupWindow消失
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(dw);
        // allstyle only provides the window token; with Gravity.TOP and zero offsets the full-size
        // popup covers the screen from the top.
        popupWindow1.showAtLocation(allstyle, Gravity.TOP, 0, 0);
    }

    /**
     * Same popup as setPopupwindow, but built from the style list; a pick sets cat and typeName
     * and updates allstyle_tv.
     */
    public void setPopupwindow2() {
        //设置背景阴影色
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        //设置宽和高
        FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //允许窗口超出屏幕边界
        popupWindow.setClippingEnabled(false);
        //关闭
        TextView dismiss = view.findViewById(R.id.dismiss);
        TextView spase_name = view.findViewById(R.id.all_name);
        // The header shows the name of the style picked last, "全部风格" until one is picked.
        spase_name.setText(typeName);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView space_recycler = view.findViewById(R.id.space_recycler);
        MyLinearManager linearManager = new MyLinearManager();
        linearManager.setAutoMeasureEnabled(true);

        space_recycler.setLayoutManager(linearManager);
        // Created once around type, so later shows reuse the adapter over the same list.
        if (newHotAdapter2 == null) {
            newHotAdapter2 = new AddressAdapter(getActivity(), type);
        }
        newHotAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "all" entry clears the style filter; any other position takes the id at the
                // same index in type_id.
                if (type.get(position).equals("全部风格")) {
                    cat = "";
                } else {
                    cat = type_id.get(position);
                }
                typeName = type.get(position);
                newHotAdapter2.notifyDataSetChanged();
                // page is reset before getData so the list for the new style starts from page 1.
                page = 1;
                getData();
                allstyle_tv.setText(typeName);
                popupWindow.dismiss();
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> textView) {

            }

        });
        space_recycler.setAdapter(newHotAdapter2);
        popupWindow.setTouchable(true);
        //设置焦点
        popupWindow.setFocusable(true);
        //点击外部popupWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        // Shown full-screen from the top, the same as the category popup.
        popupWindow.showAtLocation(allstyle, Gravity.TOP, 0, 0);
    }
}
