package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Adapter.Forum.ForumCollectAdapter;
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
 * 论坛收藏Fragment: the forum posts the user collected. It reloads when a post was uncollected
 * elsewhere (prefs "isShua" "isdataforum" = "1", written by the post's detail screen).
 */
public class ForumCollectFragment extends Fragment {
    private SmartRefreshLayout toload;
    private View queshen;
    private int page = 1;
    private SharedPreferences data;
    private SharedPreferences shuaData;
    private ForumCollectAdapter adapter;
    /**
     * These are parallel lists, one entry per post at the same index. image_list holds each post's
     * images. The adapter holds these lists, so they are only cleared and filled in place.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cases_fragment_forum_collect, container, false);
        // Mode 0 is MODE_PRIVATE; the session token is read from "DATA".
        data = getActivity().getSharedPreferences("DATA", 0);
        // "isShua" holds the reload flags set by other screens.
        shuaData = getActivity().getSharedPreferences("isShua", 0);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ForumCollectAdapter(getActivity(), item_id, message_text, image_list, head_image, name, time, comment_count, see_count, collect_count);
        recyclerView.setAdapter(adapter);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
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

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs when returning from the post's screen. The flag is "1" only after an
        // uncollect there.
        if (shuaData.getString("isdataforum", "").equals("1")) {
            // The flag is reset before reloading, so one uncollect triggers one reload. commit
            // stores it synchronously.
            shuaData.edit().putString("isdataforum", "0").commit();
            // Reloads from the first page, so the uncollected post drops out and the old pages are
            // replaced.
            page = 1;
            getData();
        }
    }

    private void getData() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        // Posts are collected under type "4".
        map.put("type", "4");
        apiRet.getCollectList(map)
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
                            item_id.clear();
                            message_text.clear();
                            image_list.clear();
                            head_image.clear();
                            name.clear();
                            time.clear();
                            comment_count.clear();
                            see_count.clear();
                            collect_count.clear();
                        }
                        try {
                            // Each post needs every key read below, with "logo" as an array. The
                            // date key is spelled "creattime".
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject post = array.getJSONObject(i);
                                item_id.add(post.getString("id"));
                                message_text.add(post.getString("title"));
                                head_image.add(post.getString("avatar"));
                                name.add(post.getString("nick_name"));
                                time.add(post.getString("creattime"));
                                comment_count.add(post.getString("comment_count"));
                                see_count.add(post.getString("view_count"));
                                collect_count.add(post.getString("collect_count"));
                                // An empty logo array gives a post with no images, not an error.
                                JSONArray logo = post.getJSONArray("logo");
                                List<String> images = new ArrayList<>();
                                for (int j = 0; j < logo.length(); j++) {
                                    images.add(logo.getString(j));
                                }
                                // image_list is filled last, so its size counts only posts read in
                                // full.
                                image_list.add(images);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A post that failed halfway has left extra entries in the earlier
                            // lists. Trimming every list to n keeps them the same length. For
                            // example, with 3 posts read and the 4th failing at "logo", item_id
                            // through collect_count hold 4 entries and image_list holds 3, so all
                            // are cut back to 3.
                            int n = image_list.size();
                            item_id.subList(n, item_id.size()).clear();
                            message_text.subList(n, message_text.size()).clear();
                            head_image.subList(n, head_image.size()).clear();
                            name.subList(n, name.size()).clear();
                            time.subList(n, time.size()).clear();
                            comment_count.subList(n, comment_count.size()).clear();
                            see_count.subList(n, see_count.size()).clear();
                            collect_count.subList(n, collect_count.size()).clear();
                        }
                        // The empty-state view shows only when no post is listed after this
                        // response.
                        queshen.setVisibility(item_id.isEmpty() ? View.VISIBLE : View.GONE);
                        // A full data change, since the lists may have been cleared, extended or
                        // trimmed.
                        adapter.notifyDataSetChanged();
                        // Both indicators are finished, whichever one started this request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });
    }
}
