/*
 * Loads one user's forum posts from getOwnerForum page by page and shows them in a single-column
 * RecyclerView with pull-to-refresh and load-more. The first load, a refresh and a flagged onStart
 * all go through getData, which resets to page 1 and replaces the contents of the parallel field
 * lists. Load-more goes through toload, which appends the next page to the same lists. setAdapter
 * hands those same list objects to ForumCollectAdapter, so index i in every list describes the
 * same post. When the first page comes back empty, the queshen view replaces the refresh layout.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Owner_DynamicFragment_New extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * One-based page number sent as "page". A refresh resets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * data supplies the "token" sent with each request; sharedPreferences is the "isShua" store
     * whose "isdata" value onStart checks.
     */
    private SharedPreferences data,sharedPreferences;
    /**
     * Parallel lists with one entry per post. getData clears and refills them, toload appends, and
     * setAdapter passes these same objects to the adapter.
     */
    private List<String> item_id = new ArrayList<>(),message_text = new ArrayList<>(),head_image = new ArrayList<>(),name = new ArrayList<>(),time = new ArrayList<>(),
            comment_count= new ArrayList<>(),see_count = new ArrayList<>(), collect_count = new ArrayList<>();
    /**
     * One inner list per post, holding the strings of that post's "logo" array; an inner list may
     * be empty.
     */
    private List<List<String>> image_list = new ArrayList<>();
    private SmartRefreshLayout toload;
    /**
     * Empty-state view, swapped in for the refresh layout when the first page has no posts.
     */
    private RelativeLayout queshen;
    /**
     * Filled from the "id" argument and sent as "uid" on every page request.
     */
    private String uid = "";

    public Owner_DynamicFragment_New(){}

    /**
     * Attaches an empty argument Bundle. initview later reads the "id" key from the arguments, so
     * the caller must put that key into this Bundle before the view is created.
     */
    public static Owner_DynamicFragment_New newInstance(){
        Owner_DynamicFragment_New fragment = new Owner_DynamicFragment_New();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_recycle_view_new, container, false);

        initview(fragView);
        return fragView;
    }

    private void initview(View fragView) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("isShua",Context.MODE_PRIVATE);
        // The "id" argument is read only while the fragment is attached; otherwise uid stays "".
        if (isAdded()) {
            uid = getArguments().getString("id");
        }
        recyclerView = fragView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        toload = fragView.findViewById(R.id.toload);
        queshen = fragView.findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);
        // These creators are static on SmartRefreshLayout, so they set the default header and
        // footer for every layout in the process, not only for toload.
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

        //刷新
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, however far load-more has gone.
                page = 1;
                getData();
            }
        });

        //加载
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; toload's onError moves it back.
                page++;
                toload();
            }
        });
        // First load happens as soon as the views are bound, before onStart.
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When another screen has stored "isdata" = "1", returning here reloads page 1. The flag
        // is not cleared here, so each onStart reloads page 1 while it stays "1".
        String isData = sharedPreferences.getString("isdata","");
        if (!isData.isEmpty()){
            if (isData.equals("1")){
                page = 1;
                getData();
            }
        }

    }

    /**
     * Builds a new adapter over the shared lists each time; toload appends to those lists and
     * notifies the adapter so new rows appear.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        ForumCollectAdapter adapter = new ForumCollectAdapter(getActivity(), item_id, message_text, image_list, head_image, name, time, comment_count, see_count, collect_count);
        recyclerView.setAdapter(adapter);
    }

    private void getData(){
        //获取服务
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        // Same parameters as toload's request; only the page value differs between calls.
        Map<String,String> mmap = new HashMap<>();
        mmap.put("version", Version.PackageName(getActivity()));
        mmap.put("token",data.getString("token",""));
        mmap.put("page",String.valueOf(page));
        mmap.put("uid",uid);
        Observable<JsonObject> observable = apiRet.getOwnerForum(mmap);
        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // where onNext and onError touch views.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On error the refresh state is finished, so a pull-to-refresh that fails
                    // does not keep its header showing.
                    @Override
                    public void onError(Throwable e) {
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Clearing first makes the response replace the old rows instead of adding
                        // to them. This happens even when the new page turns out to be empty.
                        item_id.clear(); message_text.clear(); head_image.clear(); name.clear();time.clear();comment_count.clear();
                        see_count.clear(); image_list.clear(); collect_count.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            // An empty first page shows queshen and returns before setAdapter, so
                            // no new adapter is built.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            } else if (array.length()<=0){
                                queshen.setVisibility(View.VISIBLE);
                                toload.setVisibility(View.GONE);
                                toload.finishRefresh();
                                return;
                            }

                            // Every key is read with getString, so a post missing any field
                            // throws. The catch below then keeps the posts already parsed.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                item_id.add(object.getString("id"));
                                message_text.add(object.getString("title"));
                                head_image.add(object.getString("avatar"));
                                name.add(object.getString("nick_name"));
                                time.add(object.getString("creattime"));
                                comment_count.add(object.getString("comment_count"));
                                see_count.add(object.getString("view_count"));
                                collect_count.add(object.getString("collect_count"));
                                // Copies each entry of the post's "logo" array into a new inner
                                // list for image_list.
                                JSONArray array1 =object.getJSONArray("logo");
                                List<String> lists = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    lists.add(array1.getString(j));
                                }
                                image_list.add(lists);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Finishing the refresh and rebuilding the adapter also run after a JSON
                        // error, so whatever was parsed is still shown.
                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }

    private void toload(){
        //获取服务
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> mmap = new HashMap<>();
        mmap.put("version", Version.PackageName(getActivity()));
        mmap.put("token",data.getString("token",""));
        mmap.put("page",String.valueOf(page));
        mmap.put("uid",uid);
        Observable<JsonObject> observable = apiRet.getOwnerForum(mmap);
        // Same threading as getData. The results feed the lists that getData filled.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the page number that onLoadmore advanced, so the next load-more
                        // requests the failed page again.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Nothing is cleared here; rows are appended after those already loaded.
                        // An empty "data" array adds nothing but still ends the load-more.
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONArray array = jsonObject1.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                item_id.add(object.getString("id"));
                                message_text.add(object.getString("title"));
                                head_image.add(object.getString("avatar"));
                                name.add(object.getString("nick_name"));
                                time.add(object.getString("creattime"));
                                comment_count.add(object.getString("comment_count"));
                                see_count.add(object.getString("view_count"));
                                collect_count.add(object.getString("collect_count"));
                                JSONArray array1 = object.getJSONArray("logo");
                                List<String> lists = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    lists.add(array1.getString(j));
                                }
                                image_list.add(lists);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No adapter exists yet if getData returned an empty first page or has not
                        // finished. In that case one is built; otherwise the current adapter is
                        // told its data changed.
                        if (recyclerView.getAdapter() == null) {
                            setAdapter();
                        } else {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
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
        // Fixed label for this page, overriding getTitle inherited through BaseFragment.
        return "帖子";
    }
}
