/*
 * Shows a paged list of designers that the user narrows by city, space type and price band, and
 * reloads it from the server whenever a filter changes. The three filter values live in the fields
 * add, space and charge, with an empty string meaning no filter, and every request reads them
 * together with the page counter. getData replaces the contents of the shared designs list and
 * loadmore appends to it through toload, while the list adapter holds that same list. The three
 * filter popups share one window reference, and the city popup can also hand off to a full city
 * picker whose result comes back through onActivityResult. On creation, the city and space lookups
 * fill the popup option lists before the first list request runs.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Address.AllAddressActivity;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Adapter.Address.AddressAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.Adapter.Stylist.StylistlistAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.MyLinearManager;
import com.example.tz.tuozhe.entity.DesignEntity;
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

public class StylistFragment extends BaseFragment implements View.OnClickListener {
    private TextView address_text, spase_sele, paixu_se;
    private RelativeLayout begoodat;
    private RecyclerView design_recycler;
    private View view;
    /**
     * Adapters for the city and space popups; they are created on the first opening and kept, so
     * reopening a popup shows the same adapter over its option list.
     */
    AddressAdapter newHotAdapter1, newHotAdapter2;
    /**
     * Holds whichever filter popup was opened last; each opening builds a new window and
     * overwrites this reference, so dismiss calls act on the most recent one.
     */
    private FixNPopWindow popupWindow1;
    /**
     * Current filters sent as the address, space and charge request parameters; an empty string
     * means the filter is not applied.
     */
    private String add = "", space = "", charge = "";
    private View edit_search;
    /**
     * Backing list shared with StylistlistAdapter; getData clears and refills it, toload appends
     * to it, so the adapter always sees the same list object.
     */
    private List<DesignEntity> designs = new ArrayList<>();
    private StylistlistAdapter adapter;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Page number sent with each list request; filter changes and pull-to-refresh reset it to 1,
     * loadmore increments it.
     */
    private int page = 1;
    private static final int ALLADDRESS = 5;   //进入选择全国城市界面
    /**
     * Preferences file read for the token parameter of the designer list request.
     */
    private SharedPreferences data;
    //地址
    private List<String> address_name_hot = new ArrayList<>();
    //空间
    private List<String> space_name = new ArrayList<>();
    //价格
    private String zong = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it, but initview still
        // runs on every call and repeats its setup and its first requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_stylist, null);
        }
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Mode 0 is Context.MODE_PRIVATE.
        data = getActivity().getSharedPreferences("DATA", 0);
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        design_recycler = view.findViewById(R.id.design_recycler);
        edit_search = view.findViewById(R.id.edit_search);
        address_text = view.findViewById(R.id.address);
        spase_sele = view.findViewById(R.id.spase_sele);
        paixu_se = view.findViewById(R.id.paixu_se);
        begoodat = view.findViewById(R.id.begoodat);
        RelativeLayout begoodat2 = view.findViewById(R.id.begoodat2);
        begoodat.setOnClickListener(this);
        begoodat2.setOnClickListener(this);
        edit_search.setOnClickListener(this);
        view.findViewById(R.id.begoodat3).setOnClickListener(this);
        // Both gestures are on; the listeners below decide what each one requests.
        smartrefreshlayput.setEnableRefresh(true);//是否启用下拉刷新功能
        smartrefreshlayput.setEnableLoadmore(true);//是否启用上拉加载功能
        // These creator setters are static on SmartRefreshLayout, so they set the default header
        // and footer for refresh layouts across the process, not only for this one.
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
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts from page 1 and drops the adapter so getData treats the result as
                // a first load; it restarts from the hot-city lookup, so the popup option lists
                // are fetched again too.
                page = 1;
                adapter = null;
                getAddressData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Loadmore only fires a request when the list holds at least 10 entries; with
                // fewer, for example 7 results on page 1, the footer is closed at once and page
                // stays unchanged.
                if (designs.size() >= 10) {
                    page++;
                    toload();
                } else {
                    smartrefreshlayput.finishLoadmore();
                }

            }
        });
        getAddressData();
    }

    public void setPopupwindow(RelativeLayout rl_box) {
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        // The city popup shares its layout with the space popup; only this one reveals the row
        // that opens the full city picker.
        RelativeLayout all_add = contentView.findViewById(R.id.all_add);
        //可选地址（选城市）
        all_add.setVisibility(View.VISIBLE);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setClippingEnabled(false);
        TextView dismiss = contentView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        RecyclerView space_recycler = contentView.findViewById(R.id.space_recycler);
        MyLinearManager mtf = new MyLinearManager();
        mtf.setAutoMeasureEnabled(true);
        space_recycler.setLayoutManager(mtf);
        // The adapter is built once over address_name_hot, which getAddressData fills; its click
        // listener is reattached on every opening so it refers to the current popup.
        if (newHotAdapter1 == null) {
            newHotAdapter1 = new AddressAdapter(getActivity(), address_name_hot);
        }
        newHotAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position > address_name_hot.size()) {
                    return;
                }
                // The first option, added by getAddressData, clears the city filter and restores
                // the placeholder label instead of sending a city name.
                if (address_name_hot.get(position).equals("全部")) {
                    add = "";
                    address_text.setText("所在城市");
                } else {
                    add = address_name_hot.get(position);
                    address_text.setText(add);
                }
                // A new city resets paging to 1 and reloads the list with the other two filters
                // unchanged, then closes the popup.
                page = 1;
                getData(space, add, charge);
                popupWindow1.dismiss();
            }

            @Override
            public void onItemClick(View view, int position, List<CheckBox> textView) {

            }

        });
        space_recycler.setAdapter(newHotAdapter1);
        all_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllAddressActivity.class);
                // The picked city comes back in onActivityResult under the request code
                // ALLADDRESS.
                startActivityForResult(intent, ALLADDRESS);
            }
        });
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);
        // The popup fills the screen from the top of the refresh layout, and with focus plus
        // outside touch enabled a tap outside its content dismisses it.
        popupWindow1.showAtLocation(smartrefreshlayput, Gravity.TOP, 0, 0);
    }

    public void setPopupwindow2(RelativeLayout money) {
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.space_recycler, null);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setClippingEnabled(false);
        TextView dismiss = contentView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        RecyclerView space_recycler = contentView.findViewById(R.id.space_recycler);
        MyLinearManager mtf = new MyLinearManager();
        mtf.setAutoMeasureEnabled(true);
        space_recycler.setLayoutManager(mtf);
        // Unlike the city popup, the click listener is set only when this adapter is first
        // created, so later openings keep the original listener; it reaches the popup through the
        // popupWindow1 field, which always holds the latest window.
        if (newHotAdapter2 == null) {
            newHotAdapter2 = new AddressAdapter(getActivity(), space_name);
            newHotAdapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position > space_name.size()) {
                        return;
                    }
                    // The first option of space_name, added by getSpaceData, clears the space
                    // filter and restores the placeholder label.
                    if (space_name.get(position).equals("全部")) {
                        space = "";
                        spase_sele.setText("擅长空间");
                    } else {
                        space = space_name.get(position);
                        spase_sele.setText(space);
                    }
                    // Changing the space type restarts paging at 1 and reloads with the current
                    // city and price filters.
                    page = 1;
                    getData(space, add, charge);
                    popupWindow1.dismiss();
                }

                @Override
                public void onItemClick(View view, int position, List<CheckBox> textView) {

                }
            });
        }
        space_recycler.setAdapter(newHotAdapter2);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);
        popupWindow1.showAtLocation(smartrefreshlayput, Gravity.TOP, 0, 0);
    }

    /**
     * Price popup: six fixed options each set charge to a code from "1" to "6" and show the
     * matching label in paixu_se, while the first option clears charge to an empty string.
     */
    public void setPopupwindow3(RelativeLayout space1) {
        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.paixu_buju, null);
        TextView all = contentView.findViewById(R.id.all);
        TextView yihao = contentView.findViewById(R.id.yihao);
        TextView erhao = contentView.findViewById(R.id.erhao);
        TextView sanhao = contentView.findViewById(R.id.sanhao);
        TextView sihao = contentView.findViewById(R.id.sihao);
        TextView wuhao = contentView.findViewById(R.id.wuhao);
        TextView liuhao = contentView.findViewById(R.id.liuhao);
        popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the full-screen list popups, this one wraps its content and opens as a dropdown
        // under the tapped row.
        popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dismiss = contentView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        // Each option handler follows the same order: store the label, set the charge code, reset
        // page to 1, update the header text, reload, and close the popup.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "全部报价";
                charge = "";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        yihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "100元/㎡以下";
                charge = "1";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        erhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "100-200元/㎡";
                charge = "2";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        sanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "200-300元/㎡";
                charge = "3";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        sihao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "300-500元/㎡";
                charge = "4";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        wuhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "500元/㎡以上";
                charge = "5";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        liuhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zong = "价格面议";
                charge = "6";
                page = 1;
                paixu_se.setText(zong);
                getData(space, add, charge);
                popupWindow1.dismiss();
            }
        });
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);
        // Anchored below the row passed in by onClick, which is the begoodat3 view itself.
        popupWindow1.showAsDropDown(space1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the city picker is handled; any other code leaves the filters
        // and the list as they are.
        if (resultCode == 1) {
            switch (requestCode) {
                //选择全国城市
                case ALLADDRESS:
                    // The city popup that launched the picker is still open at this point, so it
                    // is closed before the list reloads.
                    popupWindow1.dismiss();
                    address_text.setText(data.getStringExtra("address"));
                    // The new city replaces the address filter and the list starts again at
                    // page 1.
                    add = data.getStringExtra("address");
                    page = 1;
                    getData(space, add, charge);
                    break;
            }
        }
    }

    /**
     * Builds a new layout manager and a new StylistlistAdapter over the same designs list each
     * time it is called, so the RecyclerView always shows the current list contents.
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        design_recycler.setLayoutManager(manager);
        adapter = new StylistlistAdapter(getActivity(), designs);
        design_recycler.setAdapter(adapter);
    }

    /**
     * @param space  空间
     * @param add    地址
     * @param charge 价格
     */
    private void getData(String space, String add, String charge) {
        // Sends the three filters and the current page field, which is read here and not passed
        // in; the token falls back to an empty string when none is stored.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("space", space);
        map.put("address", add);
        map.put("charge", charge);
        map.put("page", String.valueOf(page));
        // The request runs on an io thread and its callbacks on the main thread, so the views and
        // the designs list are only touched from the main thread.
        appService.getSheJiShi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This ends the refresh animation and keeps the current list. If a refresh
                        // cleared the adapter, it is rebuilt over the kept list.
                        smartrefreshlayput.finishRefresh();
                        if (adapter == null) {
                            setAdapter();
                        }

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The list is cleared before parsing, so a page result replaces the
                        // previous list; if parsing throws partway, the entries parsed before the
                        // failure stay and are shown.
                        designs.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // Each element of the data array is mapped to a DesignEntity by
                                // its JSON field names.
                                Gson gson = new Gson();
                                DesignEntity entity = gson.fromJson(obj.toString(), DesignEntity.class);
                                designs.add(entity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // Both branches install a fresh adapter; when one already existed, as
                        // after a filter change, a new layout manager is also set and scrolled to
                        // position 0 so the new results start at the top, while a first load or
                        // refresh, which set adapter to null, only installs the adapter.
                        if (adapter != null) {
                            setAdapter();
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                            design_recycler.setLayoutManager(manager);
                            manager.scrollToPositionWithOffset(0, 0);
                        } else {
                            setAdapter();
                        }

                    }
                });

    }

    /**
     * Loadmore request with the same parameters as getData, using the page already incremented by
     * the loadmore listener; results are appended rather than replacing the list.
     */
    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getActivity()));
        map.put("space", space);
        map.put("address", add);
        map.put("charge", charge);
        map.put("page", String.valueOf(page));
        appService.getSheJiShi(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls the page back so the next loadmore asks for the same page again;
                        // for example a failure while loading page 3 leaves page at 2.
                        page -= 1;
                        smartrefreshlayput.finishLoadmore();

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Gson gson = new Gson();
                                DesignEntity entity = gson.fromJson(obj.toString(), DesignEntity.class);
                                designs.add(entity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The appended entries appear through the existing adapter, which shares
                        // the designs list, without rebuilding it.
                        adapter.notifyDataSetChanged();
                        smartrefreshlayput.finishLoadmore();

                    }
                });
    }

    //获取热门城市
    private void getAddressData() {
        // Only the version is sent; this lookup and the space lookup need no token.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        appService.getHotAddress(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getSpaceData();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The option list is rebuilt on each response, so a refresh does not
                        // duplicate entries.
                        address_name_hot.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            // The "all" option is inserted before the cities only once the data
                            // array has been read; if reading it fails, the list stays empty.
                            address_name_hot.add("全部");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                address_name_hot.add(obj.getString("cityname"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The requests are chained: hot cities, then space types (getSpaceData),
                        // then the designer list (getData). The first list load waits for both
                        // lookups. onError here also continues the chain if this request fails.
                        getSpaceData();
                    }
                });
    }


    //获取空间类型
    private void getSpaceData() {
        // Loads the space type options for the second popup and then starts the first list
        // request.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        appService.getCaseType(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup still loads the designer list, leaving the space options
                        // as they were.
                        getData(space, add, charge);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        space_name.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            space_name.add("全部");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // Only entries whose type field is "1" become options; others in
                                // the response are skipped.
                                if (obj.getString("type").equals("1")) {
                                    space_name.add(obj.getString("catname"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called with the fields as they stand, so a refresh keeps the user's
                        // current filters.
                        getData(space, add, charge);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three filter rows to their popups and the search box to FindNewActivity.
        switch (v.getId()) {
            case R.id.begoodat:
                setPopupwindow(begoodat);
                break;
            case R.id.begoodat2:
                setPopupwindow2(begoodat);
                break;
            case R.id.begoodat3:
                // The tapped view is passed on as the dropdown anchor for the price popup.
                setPopupwindow3((RelativeLayout) v);
                break;
            case R.id.edit_search:
                startActivity(new Intent(getActivity(), FindNewActivity.class));
                break;
        }
    }
}
