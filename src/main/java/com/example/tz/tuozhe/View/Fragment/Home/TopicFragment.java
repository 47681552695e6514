/*
 * Shows a paged, single-column list of topics fetched with getTopic, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. onCreateView binds the two views and opens the "DATA"
 * preferences, then initView wires the refresh listeners and makes the first request. Every
 * request goes through getData, which advances page before sending. Its callbacks either build the
 * adapter, replace its list for page 1, or append later pages. The first load, refresh and load
 * more all share the single page counter.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.Bean.Topic;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicFragment extends Fragment {
    /**
     * Number of the last page requested. 0 means nothing has been asked for yet: getData
     * increments it before building the request, so the first request sends page 1.
     */
    private  int page=0;
    /**
     * Created on the first successful response and reused afterwards. Whether it is null, not the
     * value of page, decides if onNext builds the list or updates it.
     */
    TopicAdapter adapter=null;
    /**
     * Both views are assigned by TopicFragment_ViewBinding when ButterKnife.bind runs, so they are
     * null until onCreateView has bound them.
     */
    RecyclerView design_recycler;
    SmartRefreshLayout smartrefreshlayput;
    /**
     * Preferences file "DATA". Only its "uid" entry is read here, as a request parameter.
     */
    private  SharedPreferences data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top,null);
        // Must run before initView, which dereferences both bound views.
        ButterKnife.bind(this, view);
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        initView();
        return view;
    }

    private void initView() {
        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);
        // Both default creators are set through static methods, so they apply to
        // SmartRefreshLayout as a whole rather than to this layout alone, and any later caller
        // replaces them.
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



        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset to 0 rather than 1 because getData increments first. The request then asks
                // for page 1, which onNext treats as a replacement of the whole list.
                page=0;
                getData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No page change here; getData's own increment moves on to the next page.
                getData();

            }
        });
        // One span, vertical, so the staggered grid behaves as a plain list.
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        design_recycler.setLayoutManager(manager);
        getData();
    }
    private void getData() {
        // Raised before the response is known; the callbacks undo it on failure or on an empty
        // later page. Trace: first load 0→1, load more 1→2, and if page 2 fails it drops back to
        // 1, so the next load more asks for 2 again.
        page++;
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> params=new HashMap<>();
        params.put("version", Version.PackageName(getActivity()));
        params.put("token","");
        params.put("uid",data.getString("uid",""));
        params.put("page",String.valueOf(page));
        // The request runs on the io scheduler and the callbacks are delivered on the main thread,
        // which is why they can touch the views directly.
        appService.getTopic(params).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Only pages above 1 are rolled back, so a failed first load or refresh
                        // keeps page at 1. Both finish calls run because the failure may belong to
                        // either gesture.
                        if (page>1){
                            page--;
                        }
                        smartrefreshlayput.finishRefresh();
                        smartrefreshlayput.finishLoadmore();
                    }
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        Topic topic = new Gson().fromJson(jsonObject.toString(), Topic.class);
                        // The first response only builds the adapter; it neither enables nor
                        // disables load more.
                        if (adapter==null){
                            adapter=new TopicAdapter(topic.getData());
                            design_recycler.setAdapter(adapter);
                        }else{
                            if (page==1){
                                // A page-1 response after a refresh replaces the whole list. It
                                // also turns load more back on, in case an earlier empty page had
                                // switched it off.
                                adapter.setList(topic.getData());
                                smartrefreshlayput.setEnableLoadmore(true);
                            }else{
                                // An empty later page marks the end. page goes back to the last
                                // page that had data, and load more stays disabled until the next
                                // refresh. Example: page 3 comes back empty, so page becomes 2 and
                                // the footer is disabled.
                                if (topic.getData().size()==0){
                                    page--;
                                    smartrefreshlayput.setEnableLoadmore(false);
                                }else{
                                    adapter.AddList(topic.getData());
                                }
                            }
                        }
                        smartrefreshlayput.finishRefresh();
                        smartrefreshlayput.finishLoadmore();
                    }

                });
    }





    /**
     * Keeps the list it is handed rather than a copy, so AddList appends into the list that came
     * from the first or the latest page-1 response. That list must not be null, since getItemCount
     * reads its size.
     */
    private class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHodler>{
        public List<Topic.DataBean> getList() {
            return list;
        }

        public void setList(List<Topic.DataBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void AddList(List<Topic.DataBean> list) {
            // Notifies a full change rather than an inserted range, so every visible row rebinds.
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        private List<Topic.DataBean> list;

        public TopicAdapter(List<Topic.DataBean> list) {
            this.list = list;
        }

        @Override
        public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopicAdapter.ViewHodler(LayoutInflater.from(getContext()).inflate(R.layout.topic_item,null));
        }

        @Override
        public void onBindViewHolder(ViewHodler holder, int position) {
            GlideUtil.displayImage(getContext(),list.get(position).getLogo(),holder.img_topic);
            holder.topic_title.setText(list.get(position).getTitle());
            // Only the image is clickable. It opens TopicDetailActivity with the item's circle id
            // as the "id" extra.
            holder.img_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(),TopicDetailActivity.class).putExtra("id",list.get(position).getCircle_id()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the image and title views, looked up once from topic_item when the row is created.
         */
        class ViewHodler extends RecyclerView.ViewHolder{
            private ImageView img_topic;
            private TextView topic_title;

            public ViewHodler(View itemView) {
                super(itemView);
                img_topic=itemView.findViewById(R.id.img_topic);
                topic_title=itemView.findViewById(R.id.topic_title);
            }
        }
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
