/*
 * Builds the video tab: after inflating and binding its views, it reads a stored token and starts
 * two independent requests, one for videos and one for courses, whose replies may arrive in either
 * order. Each reply is parsed with org.json into its own parallel string lists and then shown in a
 * two-column staggered grid through a Video_Recyclerview adapter. The video reply also fills the
 * banner through the inner Carousel adapter. Tapping a banner page opens TaoVideoActivity with
 * that page's id, and tapping the recommend heading opens AllVideoListActivity.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Activity.Video.AllVideoListActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Adapter.CollectList.Video_Recyclerview;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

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
 * Shows a rotating banner and a two-column list of recommended videos, both filled from one
 * video-list request made each time the view is created, and below them the courses.
 */
public class Case_Video_Fragment extends Fragment {
    @BindView(R.id.banner_lunbo)
    RollPagerView mBannerLunbo;
    @BindView(R.id.card)
    CardView mCard;
    @BindView(R.id.layout_banner)
    ConstraintLayout mLayoutBanner;
    @BindView(R.id.text_tuijian)
    TextView textTuijian;
    @BindView(R.id.recycler_tuijian)
    RecyclerView recyclerTuijian;
    private View view;
    @BindView(R.id.match)
    RelativeLayout match;
    private SharedPreferences data;
    /**
     * Parallel lists: index n in logo, title and video_id describes the same video. They are
     * cleared and refilled each time a response arrives, so a second onCreateView on the same
     * instance replaces the old results.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private List<String> video_id = new ArrayList<>();
    private List<String> kecheng_logo = new ArrayList<>();
    private List<String> kecheng_name = new ArrayList<>();
    private List<String> kecheng_id = new ArrayList<>();
    private String videoID1 = "";
    private String videoID2 = "";
    private String title_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_video, null);
        // Both request builders read the token from this preferences file, so it must be assigned
        // before either request is started below.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Binding has to come before the requests because their callbacks write to mBannerLunbo,
        // recyclerTuijian and match.
        ButterKnife.bind(this, view);
        getVideoList();
        getCurriculumList();
        return view;
    }

    private void getVideoList() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        // The request runs on an io thread, but its callbacks are delivered on the main thread,
        // which is what lets onNext touch views directly.
        apiRet.getVideoList(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    LogUtil.e(jsonObject.toString());
                    // The reply body is expected to look like {"data": {"Recommend": [...],
                    // "Introduction": [...]}}; if either key is missing or has the wrong type, a
                    // JSONException jumps to the catch.
                    JSONObject object = new JSONObject(jsonObject.toString()).getJSONObject("data");
                    JSONArray array = object.getJSONArray("Recommend");
                    logo.clear();
                    title.clear();
                    video_id.clear();
                    // Each Recommend item must have logo, title and id. Because logo is added
                    // first, an item lacking title still leaves its logo in the list before the
                    // exception ends the loop.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object1 = array.getJSONObject(j);
                        logo.add(object1.getString("logo"));
                        title.add(object1.getString("title"));
                        video_id.add(object1.getString("id"));
                    }
                    List<BannerBean> list = new ArrayList<>();
                    JSONArray array2 = object.getJSONArray("Introduction");
                    for (int i = 0; i < array2.length(); i++) {
                        BannerBean bean = new BannerBean();
                        JSONObject object1 = array2.getJSONObject(i);
                        bean.setBanner(object1.getString("logo"));
                        // The banner content field carries the video id, which Carousel later
                        // passes as the "id" extra.
                        bean.setContent(object1.getString("id"));
                        // Carousel reads only banner and content, so this type value is stored but
                        // not used in this class.
                        bean.setType("2");
                        list.add(bean);
                    }
                    // Sets a 3000 ms delay between automatic page turns.
                    mBannerLunbo.setPlayDelay(3000);
                    // Uses ARGB 0xfffca004 and white as the two colours of the page-indicator
                    // dots.
                    mBannerLunbo.setHintView(new ColorPointHintView(getContext(), 0xfffca004, Color.WHITE));
                    mBannerLunbo.setAdapter(new Carousel(getContext(), list));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so the recommend grid is still built after a
                // parse failure, showing whatever entries were added before it.
                setAdapter();
            }
        });
    }

    //课程列表
    private void getCurriculumList() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        RetrofitUtils.getIntance().getAppService().getCurriculum_list(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    // Expects "data" to be an array of objects, each with logo, name and id.
                    JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                    // The lists are cleared before refilling, so a repeated reply replaces earlier
                    // courses rather than appending to them.
                    kecheng_logo.clear();
                    kecheng_name.clear();
                    kecheng_id.clear();
                    for (int i = 0; i < array.length(); i++) {
                        kecheng_logo.add(array.getJSONObject(i).getString("logo"));
                        kecheng_name.add(array.getJSONObject(i).getString("name"));
                        kecheng_id.add(array.getJSONObject(i).getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The course grid is found inside the bound match container on each reply rather
                // than through a bound field.
                RecyclerView recyclerKecheng = match.findViewById(R.id.recycler_kecheng);
                // Overriding canScrollVertically to return false turns off the grid's own vertical
                // scrolling.
                recyclerKecheng.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // Passes "3" as the adapter's last argument, where the recommend grid passes "2".
                recyclerKecheng.setAdapter(new Video_Recyclerview(getActivity(), kecheng_logo, kecheng_name, kecheng_id, "3"));
            }
        });
    }

    //banner
    public class Carousel extends StaticPagerAdapter {
        /**
         * This is the fragment's context, passed in from getContext(). It is used both to load the
         * images and to start the activity on a tap.
         */
        private Context context;//上下文
        private List<BannerBean> image;

        public Carousel(Context context, List<BannerBean> image) {
            this.context = context;
            this.image = image;
        }


        /**
         * Creates a new ImageView for every page it is asked for, loads the banner URL into it
         * with a corner radius of 0, and attaches a click listener bound to page i.
         */
        @Override
        public View getView(ViewGroup container, final int i) {
            ImageView imageView = new ImageView(container.getContext());
            GlideUtil.displayRoundImage(context, image.get(i).getBanner(), imageView, 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id",image.get(i).getContent());
                    // Starting an activity from a Context that may not be an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            return imageView;

        }

        @Override
        public int getCount() {
            // Gives 0 when Introduction is empty, so the banner then has no pages.
            return image.size();
        }
    }

    /**
     * Each call builds a new non-scrolling two-column layout manager and a new adapter over the
     * current logo, title and video_id lists.
     */
    private void setAdapter() {
        recyclerTuijian.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        Video_Recyclerview recyclerview = new Video_Recyclerview(getActivity(), logo, title, video_id, "2");

        recyclerTuijian.setAdapter(recyclerview);
    }

    /**
     * ButterKnife routes clicks on text_tuijian here through the binding class, and the switch
     * handles only that id.
     */
    @OnClick(R.id.text_tuijian)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_tuijian:
                startActivity(new Intent(getActivity(), AllVideoListActivity.class));
                break;
        }
    }
}
