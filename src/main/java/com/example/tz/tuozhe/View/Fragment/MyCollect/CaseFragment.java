/*
 * Shows the user's collected items of request type "1" in a one-column list with pull-to-refresh
 * and load-more. initview wires up the refresh layout and starts the first fetch. Refresh resets
 * page to 1 and calls getData, while load-more increments page and calls toload. Both fetches send
 * the same version, token, page and type map and pass each result to setAdapter through the shared
 * data2 field, where page decides whether the adapter replaces or appends. onStart fetches page 1
 * again when the "isdatawen" flag in the "isShua" preferences is "1", and setAdapter resets that
 * flag to "0".
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.Collect_Case_Adapter;
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaseFragment extends Fragment {

    private RecyclerView recyclerView;

    private SmartRefreshLayout toload;
    /**
     * 1-based page sent as "page". Refresh sets it to 1 and load-more increments it before
     * requesting. A failed load in toload decrements it, so if page 3 fails, the next load-more
     * asks for page 3 again.
     */
    private int page = 1;

    private SharedPreferences data;
    private SharedPreferences sharedPreferences;

    private RelativeLayout queshen;
    /**
     * Holds only the page most recently received, not the accumulated list.
     */
    private List<CaseBean.DataEntity> data2;

    /**
     * Built on the first setAdapter call. While it is null, no list has been attached to
     * recyclerView.
     */
    Collect_Case_Adapter adapter = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_case,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // "DATA" supplies the token sent with every request, and "isShua" holds the reload flag
        // read in onStart and cleared in setAdapter.
        data = getActivity().getSharedPreferences("DATA", 0);
        sharedPreferences = getActivity().getSharedPreferences("isShua", 0);
        recyclerView = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

        // These are static setters on SmartRefreshLayout, so they set default header and footer
        // creators at class level rather than only for toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page =1;
                getData();
            }
        });


        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                toload();
            }
        });
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The empty default means that when no flag has been written, nothing reloads. Only the
        // exact value "1" triggers a fetch.
        String isShua = sharedPreferences.getString("isdatawen","");
        if (!isShua.isEmpty()) {
            if (isShua.equals("1")) {
                page = 1;
                getData();
            }
        }
    }

    /**
     * The first call attaches a one-span vertical StaggeredGridLayoutManager and a new adapter
     * over data2. Later calls reuse that adapter: at page 1 (a refresh) it calls setData, and at
     * page 2 or higher it calls addData.
     */
    private void setAdapter() {
        if (adapter == null) {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,1);
            recyclerView.setLayoutManager(manager);
            adapter = new Collect_Case_Adapter(getActivity(),data2);
            recyclerView.setAdapter(adapter);
        } else {
            if (page ==1) {
                adapter.setData(data2);
            } else {
                adapter.addData(data2);
            }
        }
        // Resets the flag so the next onStart skips the fetch unless the flag is set to "1" again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isdatawen","0");
        editor.commit();
    }

    /**
     * Requests the current page (1 on refresh and on the first load). A non-empty result hides
     * queshen, shows the list, ends the refresh and updates the adapter. An empty result shows
     * queshen and returns before finishRefresh and setAdapter, so the adapter keeps its earlier
     * items.
     */
    private void getData(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type","1");
        // The request runs on the io scheduler, and the callbacks are delivered on the main thread
        // so they can change views.
        apiRet.getCollectListBean(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only stops the refresh indicator; page and the adapter stay as they
                        // were.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(CaseBean caseList) {
                        data2 = caseList.getData();
                        if (data2.size() > 0) {
                            queshen.setVisibility(View.GONE);
                            toload.setVisibility(View.VISIBLE);
                        } else if (data2.size() <= 0) {
                            toload.setVisibility(View.GONE);
                            queshen.setVisibility(View.VISIBLE);
                            return;
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Requests the page just incremented by load-more. Any result, even an empty one, goes to
     * setAdapter, which appends because page is above 1.
     */
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type","1");
        apiRet.getCollectListBean(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the same page is requested next
                        // time.
                        page--;
                        if (toload != null) {
                            toload.finishLoadmore();
                        }
                    }

                    @Override
                    public void onNext(CaseBean caseList) {
                        data2 = caseList.getData();
                        setAdapter();
                        if (toload != null) {
                            toload.finishLoadmore();
                        }

                    }
                });
    }
}
