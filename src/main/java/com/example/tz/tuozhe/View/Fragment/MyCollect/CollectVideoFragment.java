/*
 * Shows the user's collected short videos (request type "6") with pull-to-refresh and load-more.
 * Each video is held as one entry at the same index across seven parallel string lists, which are
 * given to DuanVideoAdapter. getData clears and refills the lists for page 1, then builds a fresh
 * adapter. toload appends the next page to the lists and calls notifyDataSetChanged on whatever
 * adapter is attached. onStart fetches page 1 again when "isdatawen" in the "isShua" preferences
 * equals "1".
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

/**
 * 视频收藏Fragment
 */

public class CollectVideoFragment extends Fragment{

    private SmartRefreshLayout toload;
    /**
     * 1-based page sent as "page". Refresh resets it to 1, load-more increments it before
     * requesting, and a failed load-more decrements it so the same page is retried.
     */
    private int page = 1;

    private SharedPreferences data;
    private SharedPreferences sharedPreferences;

    private RecyclerView recycler_video;
    /**
     * Parallel lists indexed by item position. The item at position i takes its id, title, logo,
     * creatime, comment_count, view_count and collect_count from element i of the same response.
     */
    private List<String> id = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> video_imageList = new ArrayList<>();
    private List<String> userName_space = new ArrayList<>();
    private List<String> ping_count = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    private RelativeLayout queshen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video,null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", 0);
        sharedPreferences = getActivity().getSharedPreferences("isShua", 0);

        toload = view.findViewById(R.id.toload);
        recycler_video = view.findViewById(R.id.recycler_video);
        queshen = view.findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);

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
        // The empty default never equals "1", so nothing reloads until the flag is written.
        String s = sharedPreferences.getString("isdatawen","");
        if (s.equals("1")) {
            page = 1;
            getData();
        }
    }

    /**
     * Loads page 1 into the parallel lists. After parsing, it ends the refresh and calls
     * setAdapter, which replaces the attached adapter.
     */
    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type","6");
        apiRet.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are cleared before the empty check. An empty response
                        // therefore leaves all seven lists empty, with queshen shown, the list
                        // hidden and no call to finishRefresh or setAdapter.
                        id.clear();
                        content.clear();
                        video_imageList.clear();
                        userName_space.clear();
                        ping_count.clear();
                        view_count.clear();
                        collect_count.clear();
                        try {
                            // Converts the Gson object to org.json by re-parsing its JSON text; a
                            // missing "data" array throws JSONException.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            if (jsonArray.length()>0) {
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            } else if (jsonArray.length()<=0) {
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            // getString throws JSONException when an element lacks a key. Parsing
                            // stops at that element, the entries added before it stay in the
                            // lists, and the catch lets the method continue to finishRefresh and
                            // setAdapter.
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                id.add(jsonObject2.getString("id")); //短视频id
                                content.add(jsonObject2.getString("title")); //短视频内容
                                video_imageList.add(jsonObject2.getString("logo")); // 短视频图片
                                userName_space.add(jsonObject2.getString("creatime")); // 发布时间
                                ping_count.add(jsonObject2.getString("comment_count")); // 评论数量
                                view_count.add(jsonObject2.getString("view_count")); // 浏览数量
                                collect_count.add(jsonObject2.getString("collect_count")); // 收藏数量
                            }

                        } catch (JSONException e ) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    /**
     * Loads the page just incremented and appends its items to the existing lists without clearing
     * them, so page 2 follows the items of page 1.
     */
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("type","6");
        apiRet.getCollectList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment so the next load-more requests the same page again.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObject1.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                id.add(jsonObject2.getString("id")); //短视频id
                                content.add(jsonObject2.getString("title")); //短视频内容
                                video_imageList.add(jsonObject2.getString("logo")); // 短视频图片
                                userName_space.add(jsonObject2.getString("creatime")); // 发布时间
                                ping_count.add(jsonObject2.getString("comment_count")); // 评论数量
                                view_count.add(jsonObject2.getString("view_count")); // 浏览数量
                                collect_count.add(jsonObject2.getString("collect_count")); // 收藏数量
                            }
                        } catch (JSONException e ) {
                            e.printStackTrace();
                        }
                        // The adapter is null when no setAdapter call has happened yet, for
                        // example if the first getData returned an empty list. In that case the
                        // appended items stay in the lists until the next setAdapter.
                        RecyclerView.Adapter adapter = recycler_video.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                });
    }

    /**
     * Every call builds a new layout manager and a new DuanVideoAdapter over the seven lists, so
     * the list is redrawn from the current contents of those lists.
     */
    private void setAdapter () {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1,1);
        recycler_video.setLayoutManager(manager);
        DuanVideoAdapter videoAdapter = new DuanVideoAdapter(getActivity(),id,content,video_imageList,userName_space,
                ping_count,view_count,collect_count);
        recycler_video.setAdapter(videoAdapter);

        // Writes "0" under the key "isdataforum" in the "isShua" preferences.
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.putString("isdataforum","0");
        editor1.commit();
    }


}
