package com.example.tz.tuozhe.View.Fragment.Case;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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
 * 短视频列表
 */
public class VideoFragment extends Fragment {

    private SmartRefreshLayout toload;
    private RecyclerView recycler_video;
    private RelativeLayout queshen;
    private SharedPreferences data;
    /**
     * Pages are 1-based. Refresh resets page to 1, load-more increments it before the request, and
     * a failed load-more steps it back.
     */
    private int page = 1;
    private DuanVideoAdapter adapter;

    /**
     * These are parallel lists, one entry per video at the same index. The adapter holds them, so
     * they are only cleared and filled in place.
     */
    private List<String> id = new ArrayList<>();
    private List<String> content = new ArrayList<>();
    private List<String> video_imageList = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> ping_count = new ArrayList<>();
    private List<String> view_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are dropped.
        View view = inflater.inflate(R.layout.videos_fragment_video, null);
        // The session token is read from "DATA" on every request; a missing one is sent as "".
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        toload = view.findViewById(R.id.toload);
        recycler_video = view.findViewById(R.id.recycler_video);
        queshen = view.findViewById(R.id.queshen);
        // A single-column staggered grid stacks items vertically, each with its own height.
        recycler_video.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new DuanVideoAdapter(getActivity(), id, content, video_imageList, time, ping_count, view_count, collect_count);
        recycler_video.setAdapter(adapter);
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }
        });
        getData();
        return view;
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // subscribeOn(io) keeps the request off the main thread. observeOn delivers the callbacks
        // on it, where views may be touched.
        apiRet.getDuanVideo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again. Page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        // Both indicators are finished, since either a refresh or a load-more may
                        // have started this request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A first page replaces the lists; any later page appends to them.
                        if (page == 1) {
                            id.clear();
                            content.clear();
                            video_imageList.clear();
                            time.clear();
                            ping_count.clear();
                            view_count.clear();
                            collect_count.clear();
                        }
                        try {
                            // Each entry needs all seven keys, all read as text. The date key is
                            // spelled "creatime".
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                id.add(object.getString("id"));
                                content.add(object.getString("title"));
                                video_imageList.add(object.getString("logo"));
                                time.add(object.getString("creatime"));
                                ping_count.add(object.getString("comment_count"));
                                view_count.add(object.getString("view_count"));
                                collect_count.add(object.getString("collect_count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty-state view shows only when no video is listed after this
                        // response.
                        queshen.setVisibility(id.isEmpty() ? View.VISIBLE : View.GONE);
                        // A full data change, since the lists may have been cleared as well as
                        // extended.
                        adapter.notifyDataSetChanged();
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });
    }
}
