/*
 * Shows one owner's case entries in a single-column vertical staggered grid inside a
 * SmartRefreshLayout, loading them page by page from the getStylist endpoint. initview reads the
 * saved preferences and the "id" argument, wires the refresh and load-more listeners, builds the
 * adapter and sends the first request. Pull-to-refresh sets page back to 1, and getData replaces
 * data2 before handing it to setAdapter. Load-more raises page first, and toload passes only the
 * newly loaded entries to the adapter's addData. Both paths share the page counter, data2 and the
 * adapter, and each request runs on an io thread with its results delivered on the main thread.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.Adapter.Case_Recyclerview;
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RecycleViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RecycleViewFragment extends BaseFragment {
    private RecyclerView mRecycleView;
    /**
     * Created by the first setAdapter call; later calls reuse it through setData or addData.
     */
    private Case_Recyclerview adapter;
    private List<String> image  = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private SmartRefreshLayout toload;
    /**
     * 1-based page number sent with every request; refresh resets it to 1, and load-more raises it
     * before its request and lowers it again on failure.
     */
    private int page = 1;
    /**
     * Holds the entries of the latest refresh response; getData clears and refills it before
     * setAdapter runs, and load-more never writes to it.
     */
    private List<CaseBean.DataEntity> data2 = new ArrayList<>();
    private SharedPreferences data;
    /**
     * Owner id read from the fragment arguments and sent as the "id" parameter; it stays null when
     * the arguments carry no "id", as with the empty Bundle from newInstance.
     */
    private String uid;
    private final static int STYLIST=1;
    private final static int STYLIST_LOSE=2;
    private final static int STYLIST_LOAD=3;

    public RecycleViewFragment() {
        // Required empty public constructor

    }

    /**
     * Attaches an empty argument Bundle so getArguments() is non-null in initview; the caller must
     * put an "id" string into it for uid to be set.
     */
    public static RecycleViewFragment newInstance() {
        RecycleViewFragment fragment = new RecycleViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recycle_view_new, container, false);
        initview(view);
        return view;
    }
    private void initview(View view){
        // The "DATA" preferences supply the token that both requests send, or an empty string when
        // none is saved.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        mRecycleView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The arguments are read only while the fragment is attached; otherwise uid keeps its
        // previous value.
        if (isAdded()) {
            uid = getArguments().getString("id");
        }
        toload = (SmartRefreshLayout)view.findViewById(R.id.toload);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These creator setters are static on SmartRefreshLayout, so they set the default header
        // and footer for refresh layouts in general, not for toload alone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //监听刷新
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from the first page, and getData then replaces the shown
                // entries.
                page = 1;
                getData();
            }
        });
        //监听加载更多
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent, so toload asks for the next page;
                // for example, after page 1 is shown it requests page 2.
                page++;

                toload();
            }
        });
        //设置适配器
        setAdapter();
        // The first request is sent only after the adapter exists, so its response goes through
        // setAdapter's update branch.
        getData();
    }
    private void setAdapter(){
        // On first use the adapter is built on data2 with a one-column vertical
        // StaggeredGridLayoutManager, which lays the items out as a plain vertical list.
        if (adapter == null) {
            StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            //设置布局管理器
            mRecycleView.setLayoutManager(layoutManager);
            //设置Adapter
            Case_Recyclerview adapter = new Case_Recyclerview(getActivity(), data2);
            this.adapter = adapter;
            mRecycleView.setAdapter(adapter);
        } else {
            // Later calls replace the adapter's data when page is 1 and append data2 for any other
            // page.
            if (page == 1) {
                adapter.setData(data2);
            } else {
                adapter.addData(data2);
            }

        }

    }
    private void getData(){
        rx.Observer<JsonObject> observer = new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            // On error the refresh header is finished and the current list is kept.
            public void onError(Throwable e) {
                toload.finishRefresh();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                // The list is emptied before parsing, so a response replaces the current entries
                // instead of extending them; if parsing throws, the entries added before the
                // exception are still shown.
                data2.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    // Entries are read from data.case; each array element is taken back as JSON
                    // text and mapped to a CaseBean.DataEntity with Gson.
                    JSONArray jsonArray = jsonObject1.getJSONObject("data").getJSONArray("case");
                    for (int i = 0;i < jsonArray.length();i++){
                        String o = jsonArray.getString(i);
                        data2.add(new Gson().fromJson(o,CaseBean.DataEntity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The header is finished before the adapter update, also when parsing failed.
                toload.finishRefresh();
                setAdapter();
            }
        };
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        // Request parameters are the package-derived version, the saved token, the current page
        // and the owner id; toload sends the same four keys and differs only in how it applies the
        // response.
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("id",uid);
        // subscribeOn runs the call on an io thread, and observeOn delivers onNext and onError on
        // the main thread, where the callbacks can touch views.
        appService.getStylist(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
    private void toload(){
        rx.Observer<JsonObject> observer = new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }
            public void onError(Throwable e){
                // Undoes the increment from onLoadmore so that the failed page is requested again;
                // a failed page 3 leaves page at 2, and the next load-more asks for 3 once more.
                page--;
                toload.finishLoadmore();
            }
            @Override
            public void onNext(JsonObject jsonObject) {
                // Results go into a fresh list, so data2 keeps only the last refresh and is left
                // unchanged by load-more.
                List<CaseBean.DataEntity> more = new ArrayList<>();
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    JSONArray jsonArray = jsonObject1.getJSONObject("data").getJSONArray("case");
                    for (int i = 0;i < jsonArray.length();i++){
                        String o = jsonArray.getString(i);
                        more.add(new Gson().fromJson(o,CaseBean.DataEntity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the newly loaded page is handed to the adapter's addData.
                adapter.addData(more);
                // The footer finishes after the append, also when parsing failed and more is empty
                // or partial.
                toload.finishLoadmore();

            }
        };
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",String.valueOf(page));
        map.put("id",uid);
        appService.getStylist(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public String getTitle() {
        // Fixed title string that this fragment returns through BaseFragment's getTitle.
        return "作品";
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
