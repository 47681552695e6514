/*
 * Shows search results for the keyword passed in the "key" argument as a list that supports
 * pull-to-refresh and load-more. initview reads the keyword and the preferences that hold the
 * token, wires the refresh layout's listeners and, when the keyword is non-empty, starts getData
 * for page 1. getData replaces the contents of seven parallel string lists and builds a fresh
 * adapter over them, while toload appends the next page to the same lists and asks the existing
 * adapter to redraw. Both requests run on the IO scheduler and deliver their callbacks on the main
 * thread, and page is the cursor both of them share.
 */
package com.example.tz.tuozhe.View.Fragment.Find;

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

import com.example.tz.tuozhe.Adapter.DuanVideoAdapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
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

public class Find_DuanVideoFragment extends Fragment {

    private RecyclerView dynamic_recycler;
    /**
     * Page number sent with each request: reset to 1 by pull-to-refresh, raised by one before each
     * load-more and lowered again if that load-more fails.
     */
    private int page = 1;

    private String message;

    /**
     * Parallel lists in which index i of each list describes the same result item, so every add
     * and clear touches all seven in the same order; userName_space holds each item's creatime
     * value and ping_count its comment_count.
     */
    private List<String> id = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> video_imageList = new ArrayList<>();
    private List<String> userName_space = new ArrayList<>();
    private List<String> ping_count = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    /**
     * Refresh and load-more container around the list; it is hidden when a refresh returns no
     * items, and queshen is shown in its place.
     */
    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    /**
     * Preferences file "DATA", read for its "token" entry; a missing token is sent as an empty
     * string.
     */
    private SharedPreferences data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (this.isAdded()) {
            // The "key" argument becomes the search keyword sent with every request.
            message = getArguments().getString("key");
        }
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These setters are static on SmartRefreshLayout, so they change the default header and
        // footer for refresh layouts in general, not only for toload.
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
                // Refresh restarts from the first page; getData then clears the lists before it
                // fills them.
                page = 1;
                getData();

            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that toload sends the next page
                // number; for example, after the first page, page becomes 2.
                page += 1;
                toload();

            }
        });
        // An empty keyword skips the initial load, so the list stays empty until the user pulls to
        // refresh.
        if (!message.isEmpty()) {
            getData();
        }


    }

    private void setAdapter() {
        // One span with orientation 1 (vertical) gives a single-column list. The adapter is built
        // over the same list fields that toload later appends to, which is why toload needs only
        // notifyDataSetChanged.
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(1, 1);
        dynamic_recycler.setLayoutManager(staggered);
        DuanVideoAdapter adapter = new DuanVideoAdapter(getActivity(), id, content, video_imageList, userName_space, ping_count, view_count, collect_count);
        dynamic_recycler.setAdapter(adapter);
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("version", Version.PackageName(getActivity()));
        mMap.put("token",data.getString("token",""));
        mMap.put("page", String.valueOf(page));
        mMap.put("type", "6");
        mMap.put("keyword", message);
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers the callbacks
        // on the main thread, where the lists and views can be changed.
        appService.getFind(mMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh only stops the refresh animation; the lists and adapter
                        // keep their previous contents.
                        toload.finishRefresh();

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A successful response replaces the result set, so all seven lists are
                        // emptied before parsing, even if the parse later fails.
                        id.clear();
                        content.clear();
                        video_imageList.clear();
                        userName_space.clear();
                        ping_count.clear();
                        view_count.clear();
                        collect_count.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            // With an empty data array the list area is swapped for queshen and
                            // the method returns before the adapter is rebuilt, leaving the lists
                            // empty.
                            if (array.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            } else if (array.length() <= 0) {
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                // getString throws JSONException when a key is absent; the catch
                                // below then ends parsing, and the adapter is still rebuilt over
                                // whatever was read.
                                id.add(jsonObject2.getString("id"));
                                content.add(jsonObject2.getString("title"));
                                video_imageList.add(jsonObject2.getString("logo"));
                                userName_space.add(jsonObject2.getString("creatime"));
                                ping_count.add(jsonObject2.getString("comment_count"));
                                view_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });

    }

    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("version", Version.PackageName(getActivity()));
        mMap.put("token", data.getString("token",""));
        mMap.put("page", String.valueOf(page));
        mMap.put("type", "6");
        mMap.put("keyword", message);
        appService.getFind(mMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the page that onLoadmore advanced, so the next load-more asks
                        // for the same page; for example, a failed request for page 3 leaves page
                        // at 2.
                        page--;
                        toload.finishLoadmore();

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Unlike getData, this clears nothing and checks for no empty result: the
                        // page's items are appended, and an empty data array adds nothing.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                id.add(jsonObject2.getString("id"));
                                content.add(jsonObject2.getString("title"));
                                video_imageList.add(jsonObject2.getString("logo"));
                                userName_space.add(jsonObject2.getString("creatime"));
                                ping_count.add(jsonObject2.getString("comment_count"));
                                view_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter exists only after a getData onNext has reached setAdapter.
                        // Without it, the appended items are not shown until a refresh, which
                        // clears them anyway.
                        if (dynamic_recycler.getAdapter() != null) {
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                });
    }
}
