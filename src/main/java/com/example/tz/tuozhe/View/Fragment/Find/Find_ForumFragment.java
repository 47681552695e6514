/*
 * Shows forum search results for the keyword in the "key" argument in a list with pull-to-refresh
 * and load-more, reusing the find_video_fragment layout. initview sets up the refresh layout and,
 * for a non-empty keyword, calls getData. getData clears and refills nine parallel lists and
 * builds a new ForumFindAdapter over them, while toload appends the following page to those same
 * lists and refreshes the existing adapter. Each item's "logo" array becomes its own list of image
 * strings inside image_list. Requests run on the IO scheduler, results are handled on the main
 * thread, and the page field is the cursor both loaders share.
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

import com.example.tz.tuozhe.Adapter.Forum.ForumFindAdapter;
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

public class Find_ForumFragment extends Fragment {

    private RecyclerView dynamic_recycler;
    /**
     * Current page: set to 1 on refresh, incremented before a load-more and decremented when that
     * load-more fails.
     */
    private int page=1;

    private String message;

    /**
     * Parallel per-item lists in which index i of each refers to the same post; see_count holds
     * view_count and time holds creattime.
     */
    private List<String> item_id = new ArrayList<>();
    private List<String> message_text = new ArrayList<>();
    /**
     * One inner list per post, holding the strings of that post's "logo" array; a post with an
     * empty logo array gets an empty inner list.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> comment_count = new ArrayList<>();
    private List<String> see_count = new ArrayList<>();
    private List<String> collect_count = new ArrayList<>();
    private SmartRefreshLayout toload;
    /**
     * Placeholder shown instead of toload when a refresh returns no posts.
     */
    private RelativeLayout queshen;
    /**
     * Preferences file "DATA"; its "token" entry, or an empty string, is sent with every request.
     */
    private SharedPreferences data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the layout of the video search page, which must provide the recyclerview, toload
        // and queshen ids looked up in initview.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.find_video_fragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        if (this.isAdded()){
            // The "key" argument is the search keyword, and it is also handed to ForumFindAdapter.
            message = getArguments().getString("key");
        }
        dynamic_recycler = view.findViewById(R.id.recyclerview);
        toload =  view.findViewById(R.id.toload);
        queshen =  view.findViewById(R.id.queshen);
        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // Static defaults on SmartRefreshLayout, so they apply to refresh layouts broadly and not
        // just to toload.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black,R.color.white);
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
                // Restarting at page 1 matches getData, which discards the current lists before
                // refilling them.
                page=1;
                getData();

            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advancing first means toload requests the page after the last one loaded;
                // onError in toload undoes this.
                page+=1;
                toload();

            }
        });
        // No request is made for an empty keyword, so the list stays empty until a
        // pull-to-refresh.
        if (!message.isEmpty()){
            getData();
        }


    }

    private void setAdapter( ){
        // A single vertical span makes this a one-column list. The adapter is given the same list
        // fields that toload appends to, so later pages need only notifyDataSetChanged.
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(1,1);
        dynamic_recycler.setLayoutManager(staggered);
        ForumFindAdapter adapter = new ForumFindAdapter(getActivity(),message,item_id,message_text,image_list,head_image,name,time,comment_count,see_count,collect_count);
        dynamic_recycler.setAdapter(adapter);
    }

    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mMap = new HashMap<>();
        mMap.put("version", Version.PackageName(getActivity()));
        mMap.put("token", data.getString("token",""));
        mMap.put("page", String.valueOf(page));
        // The type value is the only request parameter that differs from the video search
        // fragment's requests.
        mMap.put("type","5");
        mMap.put("keyword",message);

        // The network work is subscribed on the IO scheduler, and observeOn moves the callbacks to
        // the main thread before they touch the lists and views.
        appService.getFind(mMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the stack trace is printed and the refresh animation stopped;
                        // the existing lists and adapter are left unchanged.
                        e.printStackTrace();
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A refresh result replaces everything, so all nine lists, image_list
                        // included, are emptied first.
                        item_id.clear();
                        message_text.clear();
                        head_image.clear();
                        name.clear();
                        time.clear();
                        comment_count.clear();
                        see_count.clear();
                        image_list.clear();
                        collect_count.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            // An empty data array swaps in queshen and returns early, before the
                            // adapter is rebuilt, leaving the lists empty.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (array.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                item_id.add(jsonObject2.getString("id"));
                                message_text.add(jsonObject2.getString("title"));
                                head_image.add(jsonObject2.getString("avatar"));
                                name.add(jsonObject2.getString("nick_name"));
                                time.add(jsonObject2.getString("creattime"));
                                comment_count.add(jsonObject2.getString("comment_count"));
                                see_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));
                                // getJSONArray throws JSONException if "logo" is missing or not an
                                // array, which ends parsing in the catch. For example, a logo of
                                // ["a.jpg","b.jpg"] yields an inner list of two strings.
                                JSONArray array1 = jsonObject2.getJSONArray("logo");
                                List<String> list = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    list.add(array1.getString(j));
                                }
                                image_list.add(list);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The refresh indicator is stopped and a new adapter replaces the old one,
                        // so the list shows the freshly filled lists from the top.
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
        mMap.put("type","5");
        mMap.put("keyword",message);
        appService.getFind(mMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so a retry asks for the same page;
                        // for example, failing on page 4 sets page back to 3, and the next
                        // load-more requests 4 again.
                        page--;
                        toload.finishLoadmore();

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Load-more appends without clearing the lists or checking for an empty
                        // result; an empty data array adds nothing, and only the footer is closed.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                item_id.add(jsonObject2.getString("id"));
                                message_text.add(jsonObject2.getString("title"));
                                head_image.add(jsonObject2.getString("avatar"));
                                name.add(jsonObject2.getString("nick_name"));
                                time.add(jsonObject2.getString("creattime"));
                                comment_count.add(jsonObject2.getString("comment_count"));
                                see_count.add(jsonObject2.getString("view_count"));
                                collect_count.add(jsonObject2.getString("collect_count"));
                                // Each appended post gets its own new inner list, so posts never
                                // share an image list.
                                JSONArray array1 = jsonObject2.getJSONArray("logo");
                                List<String> list = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    list.add(array1.getString(j));
                                }
                                image_list.add(list);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An adapter exists only once a refresh has reached setAdapter. Otherwise
                        // the appended posts are not displayed until a refresh rebuilds the
                        // adapter from cleared lists.
                        if (dynamic_recycler.getAdapter() != null) {
                            dynamic_recycler.getAdapter().notifyDataSetChanged();
                        }
                        toload.finishLoadmore();
                    }
                });

    }
}
