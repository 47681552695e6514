/*
 * Shows a user's forum posts in a single-column list with pull-to-refresh and load-more, fetched
 * page by page from getOwnerForum. The user id comes from the fragment arguments and the token
 * from the "DATA" preferences. Each post is spread across nine parallel lists that share an index,
 * and those lists are passed to ForumCollectAdapter. getData loads page 1, clears the lists and
 * rebuilds the adapter; toload fetches the next page, appends to the same lists and notifies the
 * existing adapter. onStart reloads page 1 whenever the "isShua" preferences hold isdata equal to
 * "1".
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
import com.example.tz.tuozhe.Adapter.Forum.ForumCollectAdapter;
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
 *
 * 业主论坛
 */

public class Owner_DynamicFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout toload;
    /**
     * Page to request next: set to 1 on refresh, raised before each load-more, and lowered again
     * when a load-more fails.
     */
    private int page = 1;
    private SharedPreferences data;
    /**
     * Parallel lists: index i in each one describes the same post, so every add or clear has to
     * cover all nine together.
     */
    private List<String> message_text = new ArrayList<>();//消息文字
    /**
     * One inner list per post, copied from its logo array; it may be empty.
     */
    private List<List<String>> image_list = new ArrayList<>();//图片集合
    private List<String> head_image = new ArrayList<>();//头像
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();//评论数
    private List<String> see_count = new ArrayList<>();//浏览数
    private List<String> collect_count = new ArrayList<>();//收藏数
    private List<String> item_id = new ArrayList<>();
    /**
     * Separate "isShua" store, read in onStart to decide whether to reload.
     */
    private SharedPreferences shuaData;

    /**
     * The Bundle created here is empty; initview reads an "id" argument from it.
     */
    public static Owner_DynamicFragment newInstance() {
        Owner_DynamicFragment collectFragment = new Owner_DynamicFragment();
        Bundle bundle = new Bundle();
        collectFragment.setArguments(bundle);
        return collectFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycle_view_new, container, false);
        initview(view);
        return view;
    }

    /**
     * User whose posts are requested; sent as uid with every page.
     */
    private String uid = "";

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", 0);
        shuaData = getActivity().getSharedPreferences("isShua", 0);
        // Arguments are read only while the fragment is attached; otherwise uid keeps its empty
        // default.
        if (isAdded()) {
            uid = getArguments().getString("id");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        toload = (SmartRefreshLayout) view.findViewById(R.id.toload);
        toload.setEnableRefresh(true);//是否启用下拉刷新功能
        toload.setEnableLoadmore(true);//是否启用上拉加载功能

        // These creator setters are static on SmartRefreshLayout, so they set process-wide
        // defaults rather than styling only this layout.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                layout.setPrimaryColorsId(R.color.black, R.color.white);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1, and getData then replaces the list
                // contents.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request and lowered again in toload's onError. For example, a
                // failed page 3 sets page back to 2, so the next pull asks for page 3 again.
                page++;
                toload();
            }
        });
        // Initial load when the view is built.
        getData();
    }

    private void setAdapter() {
        // One span, vertical: a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);// 流式布局
        // The adapter receives the field lists themselves, the same objects toload later appends
        // to before notifying it.
        ForumCollectAdapter forumCollectAdapter = new ForumCollectAdapter(getActivity(), item_id, message_text, image_list, head_image, name, time, comment_count, see_count, collect_count);
        recyclerView.setAdapter(forumCollectAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 only when the flag equals "1"; an empty or other value keeps the current
        // list. The flag is not reset here.
        String isShua = shuaData.getString("isdata", "");
        if (!isShua.isEmpty()) {
            if (isShua.equals("1")) {
                page = 1;
                getData();
            }
        }
    }

    /**
     * Refresh path, called with page set to 1 by every caller shown.
     */
    private void getData() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("uid", uid);
        app.getOwnerForum(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the refresh header stops; the current lists and adapter
                        // stay as they were.
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are cleared only when a response arrives, so the old items
                        // stay visible while the request is in flight.
                        item_id.clear();
                        message_text.clear();
                        head_image.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        // A JSONException ends parsing; entries already added are kept and the
                        // adapter is still rebuilt below.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            // Each element of data becomes one entry in every parallel list; an
                            // empty array leaves all lists empty.
                            JSONArray data = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject2 = data.getJSONObject(i);
                                item_id.add(jsonObject2.getString("id"));
                                message_text.add(jsonObject2.getString("title"));
                                head_image.add(jsonObject2.getString("avatar"));
                                name.add(jsonObject2.getString("nick_name"));
                                time.add(jsonObject2.getString("creattime"));
                                comment_count.add(jsonObject2.getString("comment_count"));
                                see_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));// 收藏数
                                JSONArray logo = jsonObject2.getJSONArray("logo");
                                List<String> strings = new ArrayList<>();
                                // Copies every logo entry into a new list so each post keeps its
                                // own images.
                                for (int j = 0; j < logo.length(); j++) {
                                    strings.add(logo.getString(j));
                                }
                                image_list.add(strings);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        toload.finishRefresh();
                        // A new layout manager and adapter are set after every refresh response.
                        setAdapter();
                    }
                });
    }

    /**
     * Load-more path: the same request as getData with the raised page number, but its results are
     * appended instead of replacing the list.
     */
    private void toload() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        map.put("uid", uid);
        app.getOwnerForum(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the same page is asked for again
                        // on the next pull.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray data = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject2 = data.getJSONObject(i);
                                item_id.add(jsonObject2.getString("id"));
                                message_text.add(jsonObject2.getString("title"));
                                head_image.add(jsonObject2.getString("avatar"));
                                name.add(jsonObject2.getString("nick_name"));
                                time.add(jsonObject2.getString("creattime"));
                                comment_count.add(jsonObject2.getString("comment_count"));
                                see_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));// 收藏数
                                JSONArray logo = jsonObject2.getJSONArray("logo");
                                List<String> strings = new ArrayList<>();
                                for (int j = 0; j < logo.length(); j++) {
                                    strings.add(logo.getString(j));
                                }
                                image_list.add(strings);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is null until a getData response has been handled. In that
                        // case there is nothing to notify, and anything appended here is cleared
                        // by that later getData response.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // Called after parsing whether or not it succeeded, so the footer stops
                        // after any response.
                        toload.finishLoadmore();
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        // Fixed title text returned for this fragment.
        return "帖子";
    }

}
