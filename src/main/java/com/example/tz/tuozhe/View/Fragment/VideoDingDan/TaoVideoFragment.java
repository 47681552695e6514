package com.example.tz.tuozhe.View.Fragment.VideoDingDan;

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

import com.example.tz.tuozhe.Adapter.OrderFormAdapter;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单：整套视频
 */
public class TaoVideoFragment extends Fragment {

    private SmartRefreshLayout toload;
    private RelativeLayout queshen;
    private SharedPreferences data;
    /**
     * The page shown or being fetched. It is 1 on first load and on refresh, and raised before
     * each load-more request.
     */
    private int page = 1;
    private OrderFormAdapter adapter;

    /**
     * Six parallel lists with one order per index. The adapter holds these same lists, so they are
     * cleared and refilled in place and never replaced.
     */
    private List<String> number = new ArrayList<>();
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> time = new ArrayList<>();
    private List<String> id = new ArrayList<>();
    private List<String> source_id = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.videos_fragment_order, null);
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        toload = view.findViewById(R.id.toload);
        queshen = view.findViewById(R.id.queshen);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adapter = new OrderFormAdapter(getActivity(), number, logo, title, time, id, source_id, type());
        recyclerview.setAdapter(adapter);
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again at page 1, so onNext clears the lists before adding.
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request is sent; onError lowers it again so the next load-more
                // asks for the same page.
                page++;
                getData();
            }
        });
        getData();
        return view;
    }

    /** OrderFormAdapter的类型："1" 整套视频 */
    protected String type() {
        return "1";
    }

    /**
     * Override this together with type() to list another kind of order with the same paging.
     */
    protected Observable<JsonObject> getOrders(ApiRet apiRet, Map<String, String> map) {
        return apiRet.getOrdersList(map);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        // Sends an empty token when none is stored.
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        getOrders(RetrofitUtils.getIntance().getAppService(), map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Page 1 is never lowered, so a failed refresh stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        // Both are finished whichever gesture started the request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Page 1 replaces the list; any later page is appended to it.
                        if (page == 1) {
                            number.clear();
                            logo.clear();
                            title.clear();
                            time.clear();
                            id.clear();
                            source_id.clear();
                        }
                        try {
                            // The Gson object is parsed again with org.json, and every field is
                            // read as a string.
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                number.add(object.getString("order_number"));
                                logo.add(object.getString("logo"));
                                title.add(object.getString("title"));
                                time.add(object.getString("creatime"));
                                id.add(object.getString("id"));
                                source_id.add(object.getString("source_id"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty view shows only when no order is held after this page.
                        queshen.setVisibility(id.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                        // Both are finished whichever gesture started the request.
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }
                });
    }
}
