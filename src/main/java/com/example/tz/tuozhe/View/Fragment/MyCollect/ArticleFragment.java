/*
 * Shows the entries returned by getCollectList with type "2" as a single-column list, with
 * pull-to-refresh and load-more. Eight parallel lists hold one field each per entry and are
 * indexed together, and the adapter is built over those same list objects. getData reloads the
 * current page: it clears and refills the lists and installs a new adapter. toload appends the
 * next page into the lists and only notifies the existing adapter. A flag in the "isShua"
 * preferences lets onStart force a reload of page 1, and setAdapter clears that flag each time it
 * builds an adapter.
 */
package com.example.tz.tuozhe.View.Fragment.MyCollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.example.tz.tuozhe.Adapter.CollectList.Article_RecyclerView;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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

public class ArticleFragment extends Fragment {

    private XRecyclerView recyclerView;
    /**
     * Page last requested. It starts at 1, is reset to 1 by refresh and by the onStart flag, and
     * is raised before each load-more request.
     */
    private int page=1;
    /**
     * sharedPreferences is the "isShua" file holding the reload flag; data is the "DATA" file that
     * supplies the token.
     */
    private SharedPreferences sharedPreferences,data;
    /**
     * Shown in place of the refresh layout when a reload returns no items.
     */
    private RelativeLayout queshen;
    private SmartRefreshLayout toload;

    /**
     * Parallel lists: index i in each list holds one field of the same item, in server order. They
     * are handed by reference to Article_RecyclerView, so clearing or appending here changes what
     * the adapter sees.
     */
    private List<String> logo =new ArrayList<>();
    private List<String> title=new ArrayList<>();
    private List<String> share=new ArrayList<>();
    private List<String> id=new ArrayList<>();
    private List<String> check=new ArrayList<>();
    private List<String> source=new ArrayList<>();
    private List<String> time=new ArrayList<>();
    private List<String> count=new ArrayList<>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_collect_scheme,null);
        initview(view);
        return view;
    }


    private void initview(View view) {
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);

        sharedPreferences= getActivity().getSharedPreferences("isShua", Context.MODE_PRIVATE);
        recyclerView=(XRecyclerView)view.findViewById(R.id.recyclerview);
        toload=(SmartRefreshLayout) view.findViewById(R.id.toload);
        queshen=(RelativeLayout)view.findViewById(R.id.queshen);

        toload.setEnableRefresh(true);
        toload.setEnableLoadmore(true);


        // These are static defaults, shared by every SmartRefreshLayout rather than set for toload
        // alone; later callers replace them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);

            }
        });




        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;//为1时刷新
                getData();
            }
        });

        // page is raised before the request, and toload's onError lowers it again. Example: page
        // goes 1 → 2, a failed request brings it back to 1, and the next attempt asks for 2 again.
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;//累加后加载更多
                toload();//请求更多数据
            }
        });
        getData();//用于进页面首次请求网络
    }

    @Override
    public void onStart() {
        super.onStart();
        //标记为"1"时重新请求第一页
        String shuaqi=sharedPreferences.getString("isdatawen","");
        // An empty value (key never written) and "0" both skip the reload. onStart also runs right
        // after onCreateView, so on first show only a stored "1" causes a second request after the
        // one from initview.
        if (!shuaqi.isEmpty()) {
            if (shuaqi.equals("1")) {
                page = 1;
                getData();
            }
        }
    }

    private void setAdapter() {
        //1列，纵向排列
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new layout manager and adapter are installed on every successful non-empty reload,
        // both over the same eight list objects.
        Article_RecyclerView adapter=new Article_RecyclerView(getActivity(), logo,title,time,count,id,share,check,source);
        recyclerView.setAdapter(adapter);

        //将标记重置为“0”
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isdatawen","0");
        // commit writes synchronously, so the flag already reads "0" by the time onStart next
        // checks it.
        editor.commit();
    }

    /**
     * 拿到收藏数据，重新加载当前页并重建列表
     */
    private void getData() {
        // Same request as toload; only the callbacks differ. page is sent as it stands, so this
        // reloads whatever page it currently holds, which is 1 after a refresh or the onStart
        // flag.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> params=new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        params.put("token",data.getString("token",""));
        params.put("page",String.valueOf(page));
        params.put("type","2");
        appService.getCollectList(params).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the refresh indicator is finished. page is left as it was, since
                        // reloads never advance it.
                        e.printStackTrace();
                        toload.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared in place rather than replaced, because the adapter keeps
                        // references to these lists.
                        logo.clear();
                        time.clear();
                        title.clear();
                        count.clear();
                        check.clear();
                        id.clear();
                        share.clear();
                        source.clear();//将集合中的值先清空

                        JSONArray array=null;
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                             array=object.getJSONArray("data");

                            // Chooses between the list and the empty view. An empty array hides
                            // toload and returns before the loop, finishRefresh and setAdapter,
                            // leaving the lists empty.
                            if (array.length()>0){
                                queshen.setVisibility(View.GONE);
                                toload.setVisibility(View.VISIBLE);
                            }else if (array.length()<=0){
                                toload.setVisibility(View.GONE);
                                queshen.setVisibility(View.VISIBLE);
                                return;
                            }

                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject11 = array.getJSONObject(i);
                                logo.add(jsonObject11.getString("logo"));
                                time.add(jsonObject11.getString("creatime"));
                                title.add(jsonObject11.getString("title"));
                                count.add(jsonObject11.getString("like_count"));
                                check.add(jsonObject11.getString("check"));
                                id.add(jsonObject11.getString("id"));
                                share.add(jsonObject11.getString("share_links"));
                                source.add(jsonObject11.getString("source"));
                            }

                        } catch (JSONException e) {
                            // Parse failures are only logged. The refresh is still finished and
                            // the adapter rebuilt over whatever was read.
                            e.printStackTrace();
                        }


                        toload.finishRefresh();
                        setAdapter();
                    }
                });
    }
    /**
     * Fetches the page already raised by the load-more listener and appends its items to the eight
     * lists. Unlike getData, it does not clear the lists, toggle the empty view or reset the flag.
     */
    private void toload(){
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> params=new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        params.put("token",data.getString("token",""));
        params.put("page",String.valueOf(page));
        params.put("type","2");
        appService.getCollectList(params).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the listener's increment, so the same page is requested on the
                        // next load more.
                        page--;
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                        JSONArray array=null;
                        try {
                            JSONObject object=new JSONObject(jsonObject.toString());
                             array=object.getJSONArray("data");


                            // Appends in place to the lists the adapter was built on; the
                            // adapter is notified after the loop.
                            for (int i=0;i<array.length();i++){
                                JSONObject jsonObject11 = array.getJSONObject(i);
                                logo.add(jsonObject11.getString("logo"));
                                time.add(jsonObject11.getString("creatime"));
                                title.add(jsonObject11.getString("title"));
                                count.add(jsonObject11.getString("like_count"));
                                check.add(jsonObject11.getString("check"));
                                id.add(jsonObject11.getString("id"));
                                share.add(jsonObject11.getString("share_links"));
                                source.add(jsonObject11.getString("source"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is attached only by setAdapter, so if no reload has
                        // succeeded yet, the appended items stay in the lists and are not shown.
                        if (recyclerView.getAdapter()!=null){
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        // An empty page finishes load more like any other response and leaves load
                        // more enabled; page keeps its raised value.
                        toload.finishLoadmore();
                    }
                });
    }
}
