/*
 * Shows a forum post list that can be filtered by a category strip loaded from the server, sorted
 * through a popup, pulled to refresh and paged with load more. Startup runs initview, which wires
 * the refresh layout and calls getSXdata. Once the categories arrive, getSXdata builds the strip
 * and calls getData for the first category id. getData replaces the post data and rebuilds the
 * list adapter, while toload appends the next page and notifies the adapter that is already in
 * place. Request state lives in page, catid and order, which refresh, sort choices and category
 * clicks change before calling getData.
 */
package com.example.tz.tuozhe.View.Fragment.Forum;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ErJiSaixuan;
import com.example.tz.tuozhe.Activity.Forum.OnitemPopupwindow;
import com.example.tz.tuozhe.Adapter.Forum.ErjiSXadapter;
import com.example.tz.tuozhe.Adapter.Forum.ForumSXAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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
 * Fragment holding both the category strip (sx_recycler) and the post list (recycler_three) inside
 * a SmartRefreshLayout; all network callbacks write into the list fields below.
 */
public class EssenceForumNewFragment extends BaseFragment{
    private  RecyclerView sx_recycler;
    private  SmartRefreshLayout smartrefreshlayput;
    private SharedPreferences data;
    /**
     * sx_name and sx_id are parallel: index i is the label and id of one category chip, and the id
     * at a clicked index becomes catid.
     */
    private List<String> sx_name = new ArrayList<>();
    private List<String> sx_id = new ArrayList<>();
    /**
     * Sort code sent as the "order" request parameter; "" means the default order and "1" to "3"
     * are set by the sort popup.
     */
    private String order = "";
    /**
     * item_id through collect_count are parallel lists with one entry per post, so index i in each
     * describes the same post; getData clears them all and toload appends to them all.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * One inner list per post holding that post's "logo" strings; a post with an empty "logo"
     * array gets an empty inner list.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    private RecyclerView recycler_three;
    /**
     * One-based page number sent with every post request; it is set back to 1 before a fresh load
     * and increased before load more.
     */
    private int page = 1;
    /**
     * Category id sent as "type_id"; "" when the "全部" chip or no category is chosen.
     */
    private String catid = "";
    /**
     * Label of the current sort choice, handed to the list adapter each time it is built.
     */
    private String paixu_zi = "默认帖子排序";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent means the root view's XML layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_forum_essnew, null);
        initview(view);
        return view;
    }



    /**
     * Finds the views, configures pull to refresh and load more, then starts the category request;
     * the first post list only loads after that request succeeds.
     */
    private void initview(View view){
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sx_recycler = view.findViewById(R.id.sx_recycler);
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        recycler_three = view.findViewById(R.id.recycler_three);
        //设置是否可以下拉刷新
        smartrefreshlayput.setEnableRefresh(true);
        //设置是否可以上拉加载
        smartrefreshlayput.setEnableLoadmore(true);
        //头部样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {

                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //尾部样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });
        //刷新
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 but keeps the current catid and order, so the list
                // reloads with the same filter and sort.
                page = 1;
                getData(catid);

            }
        });
        //加载
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // The page is increased before the request; toload's onError takes it back, so a
                // failed page is asked for again on the next load more.
                page++;
                toload(catid);

            }
        });
        //调用筛选
        getSXdata();
    }
    //加载适配器
    private void setDataAdapter() {
        // A staggered grid with one span in the vertical direction lays the posts out as a single
        // column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_three.setLayoutManager(staggeredGridLayoutManager);
        ForumSXAdapter forumSXAdapter = new ForumSXAdapter(getActivity(),page,item_id,message_text
                ,image_list,name,time,comment_count,see_count,paixu_zi,collect_count);
        // The adapter hands back a TextView, and the sort popup opens anchored below it.
        forumSXAdapter.setPopupwindow(new OnitemPopupwindow() {
            @Override
            public void setPopuowindow(TextView textView) {
                setPopupwindow(textView);
            }
        });
        recycler_three.setAdapter(forumSXAdapter);
    }


    /**
     * 排序
     * */
    public void setPopupwindow(TextView textView) {
        // The ARGB literal has a low alpha byte, so the popup background is almost fully
        // transparent white.
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.forumpopupwindow, null);
        FixNPopWindow popwindow = new FixNPopWindow();
        popwindow.setContentView(inflate);
        popwindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popwindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        TextView moren = (TextView) inflate.findViewById(R.id.moren);
        TextView jinghua = (TextView) inflate.findViewById(R.id.jinghua);
        TextView remen = (TextView) inflate.findViewById(R.id.remen);
        TextView zuixin = (TextView) inflate.findViewById(R.id.zuixin);
        // Each of the four options resets to page 1, stores its order code and label, reloads the
        // current category and closes the popup; only order and paixu_zi differ between them.
        moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                order = "";
                paixu_zi = "默认帖子排序";
                getData(catid);
                popwindow.dismiss();
            }
        });
        jinghua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                order = "1";
                paixu_zi = "精华帖子排序";
                getData(catid);
                popwindow.dismiss();
            }
        });
        remen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                order = "2";
                paixu_zi = "热门帖子排序";
                getData(catid);
                popwindow.dismiss();
            }
        });
        zuixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                order = "3";
                paixu_zi = "最新回复帖子排序";
                getData(catid);
                popwindow.dismiss();
            }
        });

        // Touchable, focusable and outside-touchable are set together with a background drawable
        // before showing, so taps outside the popup are handled by the popup window.
        popwindow.setTouchable(true);
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        popwindow.setBackgroundDrawable(dw);

        popwindow.showAsDropDown(textView);
    }

    /**
     * 获取帖子列表数据
     */
    private void getData(String id) {
        // Requests page `page` of posts for category `id` with the current sort code; "type" is
        // always "3" here.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        final Map<String,String> params = new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        params.put("type","3");
        params.put("page",String.valueOf(page));
        params.put("type_id",id);
        params.put("order",order);//1 精华 2 热门 3最新回复
        // The network call runs on the io scheduler and the callbacks run on the Android main
        // thread, where the views are updated.
        appService.getForumData(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This request always follows a reset to page 1, so page stays 1 and the
                        // refresh indicator is finished.
                        page = 1;
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // All eight lists are cleared before parsing, so the response replaces the
                        // earlier data instead of adding to it.
                        item_id.clear();
                        message_text.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject data = jsonObject1.getJSONObject("data");
                            JSONArray lists = data.getJSONArray("lists");
                            // Every field is read with getString or getJSONArray, so a missing key
                            // throws JSONException. Parsing then stops at that post, and entries
                            // already added for earlier posts stay in the lists.
                            for (int i = 0;i < lists.length();i++) {
                                JSONObject object3 = lists.getJSONObject(i);
                                item_id.add(object3.getString("id"));
                                message_text.add(object3.getString("title"));
                                name.add(object3.getString("nick_name"));
                                time.add(object3.getString("creattime"));
                                comment_count.add(object3.getString("comment_count"));
                                see_count.add(object3.getString("view_count"));
                                collect_count.add(object3.getString("collect_count"));
                                List<String> Imglist = new ArrayList<>();
                                JSONArray logo = object3.getJSONArray("logo");
                                for (int j = 0;j < logo.length();j++){
                                    Imglist.add(logo.getString(j));
                                }
                                image_list.add(Imglist);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch as well, so the refresh indicator stops and the
                        // adapter is rebuilt even when parsing failed partway.
                        smartrefreshlayput.finishRefresh();
                        // A new adapter is built on every getData result, so it picks up the
                        // current page and paixu_zi values.
                        setDataAdapter();
                    }
                });
    }
    /**
     * 加载
     */
    private void toload(String id) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        final Map<String,String> params = new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        params.put("type","3");
        params.put("page",String.valueOf(page));
        params.put("type_id",id);
        params.put("order",order);//1 精华 2 热门 3最新回复
        appService.getForumData(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore. For example, page 2 becomes 3 for
                        // the request, and on failure it returns to 2, so the next attempt asks
                        // for page 3 again.
                        page -=1;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JSONObject jsonObject1 = null;
                        try {
                            jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject data = jsonObject1.getJSONObject("data");
                            JSONArray lists = data.getJSONArray("lists");
                            // Unlike getData, nothing is cleared first: the new page's posts are
                            // appended after the ones already shown.
                            for (int i = 0;i < lists.length();i++) {
                                JSONObject object3 = lists.getJSONObject(i);
                                item_id.add(object3.getString("id"));
                                message_text.add(object3.getString("title"));
                                name.add(object3.getString("nick_name"));
                                time.add(object3.getString("creattime"));
                                comment_count.add(object3.getString("comment_count"));
                                see_count.add(object3.getString("view_count"));
                                collect_count.add(object3.getString("collect_count"));
                                JSONArray logo = object3.getJSONArray("logo");
                                List<String> Imglist = new ArrayList<>();
                                for (int j = 0;j < logo.length();j++){
                                    Imglist.add(logo.getString(j));
                                }
                                image_list.add(Imglist);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No adapter exists yet when load more returns before any getData result;
                        // in that case it is built here, and otherwise the existing one is told
                        // the data changed.
                        if (recycler_three.getAdapter() == null) {
                            setDataAdapter();
                        } else {
                            recycler_three.getAdapter().notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    //加载资讯分类类型适配器
    private void setAdapter() {
        // The strip is a single horizontal row, and vertical scrolling is turned off for it.
        sx_recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ErjiSXadapter erjiSXadapter = new ErjiSXadapter(getActivity(), sx_name, sx_id);
        // Picking a category loads page 1 of that category and also resets the sort to the default
        // code and label.
        erjiSXadapter.setItemId(new ErJiSaixuan() {
            @Override
            public void onItemOnclick(String id) {
                page = 1;
                catid = id;
                order = "";
                paixu_zi = "默认帖子排序";
                getData(catid);
            }
        });
        sx_recycler.setAdapter(erjiSXadapter);
    }
    /**
     * 筛选
     *
     * */
    private void getSXdata() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        final Map<String,String> params = new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        appService.getSaiXuan(params).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JSONObject jsonObject1 = null;
                        // The "全部" entry with an empty id is added before the server categories,
                        // so while the lists start empty it sits at index 0.
                        sx_name.add("全部");
                        sx_id.add("");
                        try {
                            jsonObject1 = new JSONObject(jsonObject.toString());
                            // Here "data" is read as an array of categories, each giving a "name"
                            // and an "id".
                            JSONArray data = jsonObject1.getJSONArray("data");
                            for (int i = 0;i< data.length();i++) {
                                JSONObject object = data.getJSONObject(i);
                                sx_name.add(object.getString("name"));
                                sx_id.add(object.getString("id"));
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The strip is built even if parsing threw, and then shows whatever
                        // entries were added before the error.
                        setAdapter();
                        if (sx_id.size() == 0){
                            catid = "";
                            getData(catid);
                        } else {
                            // Index 0 is the "全部" entry with an empty id, so the first post
                            // request is unfiltered. If the category request fails, onError does
                            // nothing, and neither the strip nor the posts are loaded.
                            catid = sx_id.get(0);
                            getData(catid);
                        }
                    }
                });
    }


}
