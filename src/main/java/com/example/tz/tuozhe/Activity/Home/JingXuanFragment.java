/*
 * Shows a home feed as a pull-to-refresh list. The first load and each refresh fetch banners first
 * and then page 1 of the feed, then build a new adapter. Load-more fetches the next page and
 * appends it to the same lists that were passed to the adapter, then notifies it. Each feed item
 * is stored across nine parallel lists that share one index, alongside single strings for a
 * featured designer. A response code of 10001 opens the login screen instead of showing data.
 */
package com.example.tz.tuozhe.Activity.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.Activity.DesignActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Adapter.JingXuanAdapter;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.JingXuanRuzhuItem;
import com.google.gson.Gson;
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
 * 首页精选Fragment
 */
public class JingXuanFragment extends BaseFragment {

    private RecyclerView jingxuan_recycler;
    /**
     * The "DATA" preferences supply the token sent with every request and the user_type passed to
     * the adapter.
     */
    private SharedPreferences data;
    private SmartRefreshLayout smartrefreshlayput;
    /**
     * 1-based feed page. Load-more raises it before its request and lowers it again on a network
     * error, a 10001 response or a parse failure, so it stays equal to the last page actually
     * appended.
     */
    private int page = 1;
    /**
     * Banner items. The list is cleared and refilled on each successful banner response, and it is
     * handed to every adapter built in setAdapter.
     */
    private List<BannerBean> image = new ArrayList<>();
    /**
     * Featured-designer fields read from data.today_designer. getData resets them to "" before
     * each first-page parse, so a failed parse leaves them empty rather than stale.
     */
    private String shejishi_id,head_image,case_image,name,address,space,is_guan,background_image;
    /**
     * Parallel per-item lists: index i of each list, and of case_imageList and time, describes the
     * same feed item. Every append must go to all of them, or the list must be rolled back, to
     * keep their sizes equal.
     */
    private List<String>
            is_type = new ArrayList<>(),
            id = new ArrayList<>(),
            content = new ArrayList<>(),
            userName_space = new ArrayList<>(),
            ping_count = new ArrayList<>(),
            view_count = new ArrayList<>(),
            collect_count = new ArrayList<>();
    /**
     * Image URLs per item. Type 2 items keep every logo, while types 1 and 3 keep only the first
     * one.
     */
    private List<List<String>> case_imageList = new ArrayList<>();
    /**
     * Item creation times in milliseconds, converted from the seconds sent by the server.
     */
    private List<Long> time = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jingxuanfragmeng, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Must run before any request is sent, because every request and the adapter read the
        // token from data.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        smartrefreshlayput = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayput);
        jingxuan_recycler = (RecyclerView) view.findViewById(R.id.jingxuan_recycler);
        smartrefreshlayput.setEnableRefresh(true);//启用刷新
        smartrefreshlayput.setEnableLoadmore(true);//启用加载

        //设置 Header 为 经典 样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs whenever a layout needs a default header, and passes the black and white
                // colour resources to that layout as its primary colours before returning the
                // classic header.
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        //设置 Footer 为 经典 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            // Default footer creator: a classic footer with its arrow drawable sized 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableArrowSize(20);
            }
        });

        //刷新
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page so the feed request after the banners asks for page 1, and so
                // later load-mores count up from there.
                page = 1;
                getBannerData();
            }
        });

        //加载
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so toload asks for the next page. toload
                // decrements it again if nothing usable is appended.
                page++;
                toload();
            }
        });

        // Initial load when the view is created: banners first, and their callbacks then call
        // getData.
        getBannerData();
    }

    /**
     * Loads the first page of the home feed and rebuilds the list. It is called once the banner
     * request finishes, so any banners loaded are already in image when the adapter is built.
     */
    private void getData(){
        // Sends the same request as toload. Here page is 1, because both the initial flow and the
        // refresh flow reach this method only after page is 1.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",page+"");

        apiRet.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())//回调的方法执行在主线程
                .subscribeOn(Schedulers.io())//http请求 执行在io线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    //网络请求失败回调
                    @Override
                    public void onError(Throwable e) {
                        smartrefreshlayput.finishRefresh();
                    }

                    //网络请求成功回调
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject js = new JSONObject(jsonObject.toString());
                            // Code 10001 is treated as requiring login. The method returns before
                            // the refresh is finished and before the adapter is rebuilt, so the
                            // current list stays as it was.
                            if(js.getInt("code") == 10001){
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                return;
                            }
                            JSONObject jsonObject1 = null;
                            // Cleared before parsing so that a missing today_designer object
                            // leaves empty strings instead of the previous designer.
                            shejishi_id = "";
                            head_image = "";
                            case_image = "";
                            name = "";
                            address = "";
                            space = "";
                            is_guan = "";
                            background_image = "";

                            // A first-page load replaces the feed rather than appending to it, so
                            // every parallel list is emptied before the new items are added.
                            is_type.clear();
                            id.clear();
                            content.clear();
                            case_imageList.clear();
                            userName_space.clear();
                            ping_count.clear();
                            view_count.clear();
                            collect_count.clear();
                            time.clear();

                            // getJSONObject and getJSONArray throw JSONException when a key is
                            // missing. That exception skips the rest of the parse, but
                            // finishRefresh and setAdapter below still run with whatever was
                            // parsed up to that point.
                            jsonObject1 = js.getJSONObject("data");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("today_designer");
                            shejishi_id = jsonObject2.getString("uid");
                            head_image = jsonObject2.getString("avatar");
                            case_image = jsonObject2.getString("logo");
                            name = jsonObject2.getString("nick_name");
                            address = jsonObject2.getString("address");
                            space = jsonObject2.getString("space");
                            is_guan = jsonObject2.getString("follows");
                            background_image = jsonObject2.getString("background_image");
                            JSONArray jsonArray = jsonObject1.getJSONArray("selected_lists");
                            for(int i = 0;i<jsonArray.length();i++){
                                List<String> list = new ArrayList<>();
                                JSONObject allData = jsonArray.getJSONObject(i);
                                // is_type and time are appended before the switch, so the default
                                // branch has to remove them again for unknown types.
                                String type = allData.getString("is_type");
                                is_type.add(type);
                                // Converts seconds to milliseconds, for example creatime
                                // 1500000000 becomes 1500000000000.
                                long times = (long) allData.getLong("creatime")*1000;
                                time.add(times);
                                switch (type){
                                    case "1":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img = allData.getJSONArray("logo");
                                        // Only the first logo is used for type 1. If the logo
                                        // array is empty, getString(0) throws and the remaining
                                        // items are skipped.
                                        String st = img.getString(0);
                                        // Drops any existing query and appends the thumbnail
                                        // style. For example, "a.jpg?v=2" becomes
                                        // "a.jpg?x-oss-process=style/thumb_imgs", and "a.jpg" gets
                                        // the same suffix.
                                        if(st.contains("?")){
                                            int index = st.indexOf("?");
                                            list.add(st.substring(0,index) + "?x-oss-process=style/thumb_imgs");
                                        }else{
                                            list.add(st + "?x-oss-process=style/thumb_imgs");
                                        }
                                        case_imageList.add(list);
                                        userName_space.add(allData.getString("catname"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        // A missing collections_count in a type 1 item falls back
                                        // to "0" instead of aborting the parse. Types 2 and 3 have
                                        // no such fallback.
                                        try{
                                            collect_count.add(allData.getString("collections_count"));
                                        }catch (Exception e){
                                            collect_count.add("0");
                                        }
                                        break;
                                    case "2":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img2 = allData.getJSONArray("logo");
                                        // Type 2 keeps every logo, each one rewritten to the
                                        // thumbnail style in the same way as type 1.
                                        for(int j = 0;j<img2.length();j++){
                                            String hx = img2.getString(j);
                                            if(hx.contains("?")){
                                                int index = hx.indexOf("?");
                                                list.add(hx.substring(0,index) + "?x-oss-process=style/thumb_imgs");
                                            }else{
                                                list.add(hx +  "?x-oss-process=style/thumb_imgs");
                                            }
                                        }
                                        case_imageList.add(list);
                                        // Types 2 and 3 show nick_name in the userName_space slot,
                                        // while type 1 shows catname there.
                                        userName_space.add(allData.getString("nick_name"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        collect_count.add(allData.getString("collections_count"));
                                        break;
                                    case "3":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img3 = allData.getJSONArray("logo");
                                        String st2 = img3.getString(0);
                                        if(st2.contains("?")){
                                            int index = st2.indexOf("?");
                                            list.add(st2.substring(0,index) + "?x-oss-process=style/thumb_imgs");
                                        }else{
                                            list.add(st2  + "?x-oss-process=style/thumb_imgs");
                                        }
                                        case_imageList.add(list);
                                        userName_space.add(allData.getString("nick_name"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        collect_count.add(allData.getString("collections_count"));
                                        break;
                                    default:
                                        // An unrecognised is_type adds nothing to the other seven
                                        // lists, so undoing the two early appends keeps all nine
                                        // lists the same length and the item is skipped.
                                        is_type.remove(is_type.size() - 1);
                                        time.remove(time.size() - 1);
                                        break;
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after both success and a JSONException, so the refresh indicator
                        // always stops and a new adapter is built from the current lists.
                        smartrefreshlayput.finishRefresh();
                        setAdapter();
                    }
                });
    }

    private void toload(){
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("page",page+"");

        apiRet.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())//回调的方法执行在主线程
                .subscribeOn(Schedulers.io())//http请求 执行在io线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    //网络请求失败回调
                    @Override
                    public void onError(Throwable e) {
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    //网络请求成功回调
                    @Override
                    public void onNext(JsonObject jsonObject) {

                        // Snapshot of the item count before this page. collect_count is appended
                        // last in every case, so its size counts only fully parsed items, and
                        // trimLists can cut all the lists back to it.
                        int start = collect_count.size();
                        try {
                            JSONObject js = new JSONObject(jsonObject.toString());
                            // On 10001, undoes the page increment and stops the load-more spinner
                            // before opening login, leaving the lists unchanged.
                            if(js.getInt("code") == 10001){
                                page--;
                                smartrefreshlayput.finishLoadmore();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                return;
                            }
                            JSONObject jsonObject1 = null;
                            jsonObject1 = js.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("selected_lists");
                            // Appends to the existing lists rather than clearing them, so new
                            // items follow the ones already shown.
                            for(int i = 0;i<jsonArray.length();i++){
                                List<String> list = new ArrayList<>();
                                JSONObject allData = jsonArray.getJSONObject(i);
                                String type = allData.getString("is_type");
                                long times = (long) allData.getLong("creatime")*1000;
                                time.add(times);
                                is_type.add(type);
                                switch (type){
                                    case "1":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img = allData.getJSONArray("logo");
                                        // Unlike getData, load-more stores logo URLs exactly as
                                        // received, without the thumbnail rewrite.
                                        list.add(img.getString(0));
                                        case_imageList.add(list);
                                        userName_space.add(allData.getString("catname"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        collect_count.add(allData.getString("collections_count"));
                                        break;
                                    case "2":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img2 = allData.getJSONArray("logo");
                                        for(int j = 0;j<img2.length();j++){
                                            list.add(img2.getString(j));
                                        }
                                        case_imageList.add(list);
                                        userName_space.add(allData.getString("nick_name"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        collect_count.add(allData.getString("collections_count"));
                                        break;
                                    case "3":
                                        id.add(allData.getString("id"));
                                        content.add(allData.getString("title"));
                                        JSONArray img3 = allData.getJSONArray("logo");
                                        list.add(img3.getString(0));
                                        case_imageList.add(list);
                                        userName_space.add(allData.getString("nick_name"));
                                        ping_count.add(allData.getString("comment_count"));
                                        view_count.add(allData.getString("view_count"));
                                        collect_count.add(allData.getString("collections_count"));
                                        break;
                                    default:
                                        // Unknown types undo their early time and is_type appends,
                                        // just as the first-page parse does.
                                        time.remove(time.size() - 1);
                                        is_type.remove(is_type.size() - 1);
                                        break;
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rolls back the whole page on a parse error. For example, with 20
                            // items shown, a failure on page item 3 after is_type, time and id
                            // were appended trims all nine lists back to 20, and page drops back
                            // so the next load-more retries the same page.
                            trimLists(start);
                            page--;
                        }
                        // The adapter may be null if no first-page response has reached setAdapter
                        // yet. In that case the appended data only appears once an adapter is set.
                        RecyclerView.Adapter<?> adapter = jingxuan_recycler.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    /**
     * Removes trailing entries from each of the nine lists until its size is at most size. Lists
     * that are already at or below size are left unchanged, so calling it with the pre-page count
     * undoes a partial append.
     */
    private void trimLists(int size) {
        List<?>[] lists = {is_type, id, content, userName_space, ping_count, view_count, collect_count, case_imageList, time};
        for (List<?> l : lists) {
            while (l.size() > size) {
                l.remove(l.size() - 1);
            }
        }
    }

    private void setAdapter(){
        // One vertical column, so items stack in a single list.
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        jingxuan_recycler.setLayoutManager(grid);
        // A fresh adapter is built on every first-page load or refresh. It receives the banner
        // list, the designer strings, the parallel lists, and the stored user_type, which defaults
        // to "".
        JingXuanAdapter adapter = new JingXuanAdapter(getActivity(),image,shejishi_id,head_image,case_image,
                name,address,space,is_guan,background_image,is_type,id,content,case_imageList,userName_space,ping_count,view_count,collect_count,time,data.getString("user_type",""));
        adapter.setOnItem(new JingXuanRuzhuItem() {
            @Override
            public void onClick(String type) {
                // An empty token sends the user to login before any entry screen opens, whichever
                // type was clicked.
                if(data.getString("token","").isEmpty()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Type "1" opens DesignActivity and type "2" opens DesignerInActivity with the
                // extra id set to "yuyue". Any other type does nothing.
                if(type.equals("1")){
                    Intent intent = new Intent(getActivity(), DesignActivity.class);
                    startActivity(intent);

                }
                else if (type.equals("2")) {
                    Intent intent = new Intent(getActivity(), DesignerInActivity.class);
                    intent.putExtra("id","yuyue");
                    startActivity(intent);
                }

            }
        });
        // Replacing the adapter rebinds the whole list, which discards the previous scroll
        // content.
        jingxuan_recycler.setAdapter(adapter);
    }

    /**
     * 轮播图的数据
     */
    private void getBannerData() {
        // Banner request carries only version and token, not page.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        appService.getBanner(map)
                .observeOn(AndroidSchedulers.mainThread())//回调的方法执行在主线程
                .subscribeOn(Schedulers.io())//http请求 执行在io线程
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed banner request still loads the feed, with whatever banners are
                    // already held, and getData finishes a pull-to-refresh.
                    @Override
                    public void onError(Throwable e) {
                        getData();
                    }

                    //网络请求成功回调
                    @Override
                    public void onNext(JsonObject jsonObject) {

                        // Logs the raw banner response before parsing it.
                        LogUtil.e("jsonObject" + jsonObject.toString());
                        // Cleared before parsing, so a JSONException partway through leaves only
                        // the banners parsed before it.
                        image.clear();
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String str = jsonArray.getString(i);
                                // Each array element is read back as a JSON string and mapped by
                                // Gson onto BannerBean fields.
                                BannerBean bannerBean = new Gson().fromJson(str, BannerBean.class);
                                image.add(bannerBean);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after a parse failure alike, so the feed always
                        // loads after the banner attempt, and any refresh in progress is finished
                        // by getData.
                        getData();
                    }
                });
    }

}
