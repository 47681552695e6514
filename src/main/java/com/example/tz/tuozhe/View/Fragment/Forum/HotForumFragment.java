/*
 * Shows the forum feed requested with type "1" as a pull-to-refresh list that also loads more rows
 * when pulled up. A pull down, and the first display, call getData, which fetches page 1, clears
 * every row list, refills them and builds a new ForumHotAdapter over them. A pull up calls toload,
 * which fetches the next page, appends to the same lists and refreshes the existing adapter. The
 * row lists and the page counter are state shared by both request paths and the adapter. Tapping a
 * row opens ForumXQActivity with that row's id.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.Intent;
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

public class HotForumFragment extends BaseFragment {
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * Titles of the pinned "top" posts; only getData fills this list, so loading more pages never
     * adds to it.
     */
    private List<String> top_text = new ArrayList<>();
    /**
     * Ids of every row, top posts first and then regular posts in response order; for example, 2
     * top and 3 list rows give 5 ids but only 3 entries in message_text.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * Scratch list that is replaced with a new instance for each parsed post and then stored in
     * image_list, so no two posts share one image list.
     */
    private List<String> logo;
    /**
     * One list of image strings per regular post, taken from its "logo" array, at the same index
     * as message_text.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    /**
     * Page to request next. It starts at 1, becomes 1 again on refresh, and goes up by one before
     * each load-more request.
     */
    private int page = 1;
    private RecyclerView recycler_three;
    /**
     * Empty-state view that is hidden once a response contains any top or list rows.
     */
    private RelativeLayout queshen;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.hotforumfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        smartrefreshlayput = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayput);
        recycler_three = (RecyclerView) view.findViewById(R.id.recycler_three);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);
        smartrefreshlayput.setEnableRefresh(true);//启用刷新
        smartrefreshlayput.setEnableLoadmore(true);//启用加载
        // These setters are static, so the classic header and footer become the defaults for
        // SmartRefreshLayout instances in general, not only for this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                // Sets the header's theme colors; the comment beside it marks the setting as
                // global.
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
                // A refresh always starts again from the first page, whatever page load-more had
                // reached.
                page = 1;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The page goes up before the request; toload's onError lowers it again, so a
                // failed load of page 4 leaves page at 3 and the next pull asks for 4 again.
                page = page + 1;
                toload();
            }
        });

        // First load when the view is built, using page 1.
        getData();
    }

    private void setAdapter() {
        // A staggered grid with one span and vertical orientation lays the rows out as a single
        // column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(staggeredGridLayoutManager);
        // A new adapter is made on every full load and is given the page value current at that
        // moment along with the fragment's own row lists.
        ForumHotAdapter adapter = new ForumHotAdapter(getActivity(), page, top_text, item_id, message_text, image_list, name, time, comment_count, see_count, collect_count);

        recycler_three.setAdapter(adapter);
        // The adapter reports the id of the tapped row, which is passed to the detail screen under
        // the key "id".
        adapter.setOnclickItem(new ForumItem() {
            @Override
            public void onClick(String id) {
                Intent intent = new Intent(getActivity(), ForumXQActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void getData() {
        // Request parameters: the app version from Version.PackageName, feed type "1" and the
        // current page number.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("type", "1");
        map.put("page", String.valueOf(page));
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can change views directly.
        appService.getForumData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including one during a refresh, resets paging to the first
                        // page and stops both the refresh and load-more indicators.
                        page = 1;
                        smartrefreshlayput.finishRefresh();
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Every list is emptied before parsing, so a refresh replaces the rows
                        // instead of adding to them.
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
                            // The Gson object is turned into text and parsed again with org.json.
                            // A missing key throws JSONException, which ends parsing; rows already
                            // added stay.
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONObject object1 = object.getJSONObject("data");
                            JSONArray top = object1.getJSONArray("top");
                            JSONArray lists = object1.getJSONArray("lists");
                            // Any row at all hides the empty-state view. With both arrays empty
                            // the whole refresh layout is hidden and the method returns before
                            // finishRefresh and setAdapter run.
                            if (top.length() > 0 || lists.length() > 0) {
                                queshen.setVisibility(View.GONE);
                            } else if (top.length() > 0 || lists.length() > 0) {
                            } else {
                                smartrefreshlayput.setVisibility(View.GONE);
                                return;
                            }
                            // Top posts contribute only a title and an id; they add nothing to the
                            // other lists.
                            for (int i = 0; i < top.length(); i++) {
                                JSONObject object2 = top.getJSONObject(i);
                                top_text.add(object2.getString("title"));
                                item_id.add(object2.getString("id"));

                            }
                            for (int i = 0; i < lists.length(); i++) {
                                JSONObject object2 = lists.getJSONObject(i);
                                // A fresh list for each post keeps its images apart from those of
                                // the previous post.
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
                            // The failure is only printed. The refresh is still finished and the
                            // adapter is still rebuilt from whatever was parsed.
                            e.printStackTrace();
                        }
                        smartrefreshlayput.finishRefresh();
                        // Runs after the lists are filled, so the new adapter starts with the
                        // complete page.
                        setAdapter();
                    }

                });
    }

    private void toload() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("type", "1");
        map.put("page", String.valueOf(page));
        // Same request as getData, with the page already advanced by the load-more listener.
        appService.getForumData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment made before the request, so the same page is asked
                        // for again on the next pull.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Only "lists" is read here and rows are appended to the existing lists;
                        // the pinned "top" posts from page 1 stay at the front of item_id.
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            JSONObject object1 = object.getJSONObject("data");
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
                        // If no adapter has been set yet, for example because the first load
                        // failed, one is built now over the appended lists; otherwise the existing
                        // adapter is told that its data changed.
                        if (recycler_three.getAdapter() == null) {
                            setAdapter();
                        } else {
                            recycler_three.getAdapter().notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }

                });
    }
}
