/*
 * Shows the forum feed requested with type "2" as a pull-to-refresh list that also loads more rows
 * when pulled up. It follows the same flow as the hot feed: getData fetches page 1, clears and
 * refills the shared row lists and builds a new adapter, while toload appends the next page and
 * notifies the stored adapter. It also keeps the flag "isdata" in the "isShua" preferences.
 * setAdapter sets the flag to "0", and onStart reloads page 1 when it finds "1". Tapping a row
 * opens ForumXQActivity with that row's id.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Activity.Forum.ForumItem;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Adapter.Forum.ForumHotAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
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

public class NewForumFragment extends BaseFragment {


    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Titles of the pinned "top" posts, filled only by getData.
     */
    private List<String> top_text = new ArrayList<>();
    /**
     * Ids of every row, top posts first and then regular posts; with 1 top and 4 list rows it
     * holds 5 ids while message_text holds 4.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * Replaced with a new list for each parsed post, and that list is then stored in image_list.
     */
    private List<String> logo;
    /**
     * Image strings for each regular post, from its "logo" array, at the same index as
     * message_text.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    /**
     * Page to request next: 1 after a refresh, raised by one before each load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private RecyclerView recycler_three;
    private RelativeLayout queshen;
    /**
     * Preferences file "DATA", opened here but not read or written in this class.
     */
    private SharedPreferences data;
    /**
     * Preferences file "isShua", which holds the "isdata" flag used to decide when onStart
     * reloads.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept as a field so that toload can call notifyDataSetChanged on the same instance that
     * setAdapter created.
     */
    private ForumHotAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the hot feed, so it has the same view ids.
        final View view = inflater.inflate(R.layout.hotforumfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);
        smartrefreshlayput = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayput);
        recycler_three = (RecyclerView) view.findViewById(R.id.recycler_three);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);

        smartrefreshlayput.setEnableRefresh(true);//启用刷新
        smartrefreshlayput.setEnableLoadmore(true);//启用加载

        // These setters are static, so they change the default header and footer for
        // SmartRefreshLayout instances in general.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                //指定为经典Header，默认是 贝塞尔雷达Header
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at the first page.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request; if toload fails, onError lowers it again.
                page = page + 1;
                toload();
            }
        });

        // First load when the view is built. If onStart then finds the flag set to "1", it
        // requests page 1 again.
        getData();
    }

    private void setAdapter() {
        // One span and vertical orientation give a single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(staggeredGridLayoutManager);
        // Each full load replaces the stored adapter with a new one. The new adapter gets the
        // current page and the fragment's own row lists.
        adapter = new ForumHotAdapter(getActivity(), page, top_text, item_id, message_text, image_list, name, time, comment_count, see_count, collect_count);


        adapter.setOnclickItem(new ForumItem() {
            @Override
            public void onClick(String id) {
                Intent intent = new Intent(getActivity(), ForumXQActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        // The adapter is attached only after its click listener is set.
        recycler_three.setAdapter(adapter);
        // Resets the flag to "0" after every adapter build, so a "1" causes a single reload in
        // onStart. commit writes the change synchronously.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isdata", "0");
        edit.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key gives the empty default and causes no reload; any value other than "1"
        // also leaves the list as it is.
        String isdata = sharedPreferences.getString("isdata", "");
        if (!isdata.isEmpty()) {
            if (isdata.equals("1")) {
                page = 1;
                getData();
            }
        }
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // Request parameters: the app version, feed type "2" and the current page.
        map.put("version", Version.PackageName(getActivity()));
        map.put("type", "2");
        map.put("page", String.valueOf(page));
        // The request runs on the IO scheduler and its callbacks run on the main thread, which
        // lets them update views.
        appService.getForumData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure resets paging to page 1 and stops the refresh indicator. Only
                        // the refresh indicator is finished here, not the load-more one.
                        page = 1;
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The lists are cleared first, so a reload replaces the rows instead of
                        // duplicating them.
                        top_text.clear();
                        item_id.clear();
                        message_text.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        try {
                            // The Gson object is converted to text and parsed with org.json. A
                            // missing key throws JSONException, which stops parsing and leaves the
                            // rows already added.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONObject object1 = object.getJSONObject("data");
                            JSONArray top = object1.getJSONArray("top");
                            JSONArray lists = object1.getJSONArray("lists");
                            // Any top or list row hides the empty-state view queshen and shows
                            // the list. If both arrays are empty, the refresh layout itself is
                            // hidden and the method returns before finishRefresh and setAdapter.
                            if (top.length() > 0 || lists.length() > 0) {
                                queshen.setVisibility(View.GONE);
                                // The refresh layout is made visible again here because an earlier
                                // empty response may have hidden it.
                                smartrefreshlayput.setVisibility(View.VISIBLE);
                            } else if (top.length() > 0 || lists.length() > 0) {
                            } else {
                                smartrefreshlayput.setVisibility(View.GONE);
                                return;
                            }
                            // Top posts add only a title and an id.
                            for (int i = 0; i < top.length(); i++) {
                                JSONObject object2 = top.getJSONObject(i);
                                top_text.add(object2.getString("title"));
                                item_id.add(object2.getString("id"));

                            }
                            for (int i = 0; i < lists.length(); i++) {
                                JSONObject object2 = lists.getJSONObject(i);
                                // A new list for each post keeps every post's images separate.
                                logo = new ArrayList<>();
                                item_id.add(object2.getString("id"));

                                message_text.add(object2.getString("title"));
                                name.add(object2.getString("nick_name"));
                                time.add(object2.getString("creattime"));
                                comment_count.add(object2.getString("comment_count"));
                                see_count.add(object2.getString("view_count"));
                                collect_count.add(object2.getString("collect_count"));

                                JSONArray array = object2.getJSONArray("logo");

                                for (int j = 0; j < array.length(); j++) {
                                    logo.add(array.getString(j));
                                }
                                image_list.add(logo);

                            }

                        } catch (JSONException e) {
                            // The failure is only printed. finishRefresh and setAdapter still run
                            // on the partly filled lists.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // setAdapter also sets the "isdata" flag to "0", so a finished reload
                        // clears any pending request for another reload.
                        setAdapter();
                    }

                });
    }

    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("type", "2");
        // The same request as getData, sent with the page number already raised by the load-more
        // listener.
        map.put("page", String.valueOf(page));
        appService.getForumData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Returns the page to its value before the pull, so a failed page 3 is
                        // asked for again next time.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONObject object1 = object.getJSONObject("data");
                            // Only "lists" is read, and its rows are appended after the ones
                            // already loaded; the "top" posts are not added again.
                            JSONArray lists = object1.getJSONArray("lists");
                            for (int i = 0; i < lists.length(); i++) {
                                JSONObject object2 = lists.getJSONObject(i);
                                logo = new ArrayList<>();
                                item_id.add(object2.getString("id"));
                                message_text.add(object2.getString("title"));
                                name.add(object2.getString("nick_name"));
                                time.add(object2.getString("creattime"));
                                comment_count.add(object2.getString("comment_count"));

                                see_count.add(object2.getString("view_count"));

                                collect_count.add(object2.getString("collect_count"));
                                JSONArray array = object2.getJSONArray("logo");

                                for (int j = 0; j < array.length(); j++) {
                                    logo.add(array.getString(j));
                                }
                                image_list.add(logo);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter field is still null if no full load has succeeded yet, and
                        // in that case an adapter is built here. Otherwise the stored adapter is
                        // told that its data changed.
                        if (adapter == null) {
                            setAdapter();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }

                });
    }

}
