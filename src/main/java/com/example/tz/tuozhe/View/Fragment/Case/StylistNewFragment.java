/*
 * Shows a featured designer card, a sideways strip of designers and a paged vertical list of
 * designers with their case images, all filled from network answers. The loads run as a chain:
 * initview calls getToday, whose answer fills the card and then calls getStyList, whose answer
 * fills the strip and then calls getData for the current page. Pulling up raises page and calls
 * toload, which appends to the same lists the list adapter holds and then tells it to redraw. The
 * list data lives in parallel lists kept in step by index, and the card's follow state lives in
 * she_uid and she_isguan. Each request is added to one CompositeSubscription, which onDestroyView
 * clears.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Adapter.HomeStAdapter;
import com.example.tz.tuozhe.Adapter.Stylistrecycler;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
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
import rx.subscriptions.CompositeSubscription;

public class StylistNewFragment extends Fragment {
    private SmartRefreshLayout smartrefreshlayput;
    private RecyclerView design_recycler;
    private ImageView case_image;
    private RelativeLayout rl_box;
    private ImageView head_imageview;
    private TextView name_view; // 人名
    private TextView jinyan;            // 经验
    private TextView space_view;        // 风格
    private ImageView guanzhu;
    /**
     * Filter values sent as the space, address and order keys by both getData and toload, so a
     * first page and the pages loaded after it use the same filters.
     */
    private String add = "";
    private String space = "";
    private String sort = "";
    /**
     * logo, name and st_id are parallel lists for the sideways strip: index i in each belongs to
     * the same designer, and all three are handed to HomeStAdapter as they are.
     */
    private List<String> logo = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> st_id = new ArrayList<>();
    /**
     * uid through html_id are parallel lists for the vertical list: index i in each describes the
     * i-th designer, and image and html_id hold one inner list per designer of case logos and case
     * ids in matching order.
     */
    private List<String> uid = new ArrayList<>();
    private List<String> head_image = new ArrayList<>();
    private List<String> nick_name = new ArrayList<>();
    private List<String> address = new ArrayList<>();
    private List<String> price = new ArrayList<>();
    private List<List> image = new ArrayList<>();
    /**
     * Page number sent with each list request; it is set back to 1 on refresh, raised before each
     * load-more and lowered again when that load fails.
     */
    private int page = 1;
    private List<String> space_text = new ArrayList<>();
    private List<String> follows = new ArrayList<>();
    private List<List> html_id = new ArrayList<>();
    /**
     * Login token read once in initview; an empty value makes the follow button open LoginActivity
     * instead of sending a request.
     */
    private String token = "";
    private SharedPreferences data;
    private ImageView shejishi_bg;
    private String background_image;
    /**
     * The featured designer's uid and follow flag from getToday, where "1" means followed and "0"
     * not; Attention and Cancel change the flag only when the server answers with code "1".
     */
    private String she_uid;
    private String she_isguan;
    private RecyclerView my_recycler;
    /** The requests on their way, dropped with the view so that no answer reaches a gone screen. */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stylistnewfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The token is read only here, so a login made while this view exists is not seen until
        // the view is built again.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        token = data.getString("token", "");
        // 下拉刷新
        smartrefreshlayput = view.findViewById(R.id.smartrefreshlayput);
        design_recycler = view.findViewById(R.id.design_recycler);
        rl_box = view.findViewById(R.id.rl_box);
        head_imageview = view.findViewById(R.id.head_image); // 头像
        guanzhu = view.findViewById(R.id.guanzhu);                   // 关注
        name_view = view.findViewById(R.id.name);          // 姓名
        jinyan = view.findViewById(R.id.jinyan);                     // 经验
        space_view = view.findViewById(R.id.space);          // 风格
        case_image = view.findViewById(R.id.case_image);
        shejishi_bg = view.findViewById(R.id.shejishi_bg);
        my_recycler = view.findViewById(R.id.my_recycler);
        // Pull-down is switched off and pull-up on, so further pages come in only through
        // onLoadmore.
        smartrefreshlayput.setEnableRefresh(false);
        smartrefreshlayput.setEnableLoadmore(true);
        // 自定义Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.black, R.color.white);
            return new ClassicsHeader(context);
        });
        // These static creators are process-wide settings for SmartRefreshLayout, not settings of
        // this one layout.
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            return new ClassicsFooter(context).setDrawableArrowSize(20);
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starting again from page 1 and rerunning the whole chain lets getData replace
                // the list rather than add to it.
                page=1;
                getToday();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request so toload asks for the next page, e.g. 1
                // becomes 2.
                page++;
                toload();

            }
        });
        // 获取今日之选
        getToday();
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes every pending request so no answer touches views that are gone, and
        // it leaves the CompositeSubscription usable if the view is created again.
        subscriptions.clear();
        super.onDestroyView();
    }

    // 今日之选 设计师
    public void getToday() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", token);
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the answer on
        // the main thread, where the views below may be changed.
        subscriptions.add(appService.getToday(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error ends the chain here, since getStyList and getData are started only
                    // from onNext.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            // The Gson object is turned into an org.json object through its string
                            // form so the keys can be read with org.json getters.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject data = jsonObject1.getJSONObject("data");
                            GlideUtil.displayRoundImage_head(getActivity(),data.getString("avatar"),head_imageview,50);
                            name_view.setText(data.getString("nick_name"));
                            // The experience value gets a fixed suffix, e.g. "5" is shown as
                            // "5设计经验".
                            jinyan.setText(data.getString("experience")+"设计经验");
                            space_view.setText(data.getString("space"));
                            background_image = data.getString("background_image");
                            // With an empty background_image the view keeps the image it already
                            // has.
                            if(!background_image.isEmpty()){
                                GlideUtil.displayRoundImage(getActivity(),background_image,shejishi_bg,0);
                            }
                            she_isguan = data.getString("follows");
                            // Only "1" swaps in the cancel-follow image; any other value leaves
                            // the button as laid out.
                            if(she_isguan.equals("1")){
                                guanzhu.setBackgroundResource(R.drawable.cencelattention);
                            }
                            GlideUtil.displayImage(getActivity(),data.getString("logo"),case_image);
                            she_uid = data.getString("uid");
                            // Both listeners are set again on each answer and read she_uid and
                            // she_isguan when clicked, so they act on the latest loaded designer.
                            rl_box.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                                    intent.putExtra("uid",she_uid);
                                    startActivity(intent);
                                }
                            });
                            guanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(token.isEmpty()){
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                    }else {
                                        // The current flag chooses the request, so one button both
                                        // follows and unfollows; a flag other than "0" or "1"
                                        // makes a click do nothing.
                                        if(she_isguan.equals("0")){
                                                Attention();
                                        }else if(she_isguan.equals("1")){
                                                Cancel();
                                        }
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // getStyList is called after the try block, so the strip and list still
                        // load when this answer fails to parse.
                        getStyList();
                    }
                }));
    }

    // 关注
    private void Attention() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", token);
        // she_uid is set by the same getToday answer that sets this button's click listener, so it
        // holds a value by the time this request can be sent.
        map.put("follow_id",she_uid);
        subscriptions.add(appService.getAttention(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            String message = jsonObject1.getString("message");
                            // The server message is shown whatever the code is.
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            // Only code "1" flips the button and flag, so the next click sends
                            // Cancel.
                            if (jsonObject1.getString("code").equals("1")) {
                                guanzhu.setBackgroundResource(R.drawable.cencelattention);
                                she_isguan = "1";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));

    }

    // 取消关注
    private void Cancel() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", token);
        map.put("follow_id",she_uid);
        subscriptions.add(appService.getCancelAttention(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            String message = object.getString("message");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            // Mirrors Attention: on code "1" the flag goes back to "0", so the
                            // next click sends Attention again.
                            if (object.getString("code").equals("1")) {
                               guanzhu.setBackgroundResource(R.drawable.attention);
                               she_isguan = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    // 设计师展示列表
    public void getStyList() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", token);
        subscriptions.add(appService.getStylist(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The three strip lists are emptied before refilling so a reload replaces
                        // the strip instead of adding to it.
                        logo.clear();
                        name.clear();
                        st_id.clear();
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject data = jsonObject1.getJSONObject("data");
                            JSONArray display = data.getJSONArray("display");
                            for (int i = 0; i < display.length(); i++) {
                                JSONObject jsonObject2 = display.getJSONObject(i);
                                logo.add(jsonObject2.getString("avatar"));
                                name.add(jsonObject2.getString("nick_name"));
                                st_id.add(jsonObject2.getString("uid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A new strip adapter is built from whatever entries were added, even if
                        // parsing stopped part way through.
                        setStyAdapter();
                        // 整合列表
                        getData(space, add, sort);
                    }
                }));
    }

    // 设计列表适配器
    private void setStyAdapter() {
        // A staggered grid with one span running sideways gives a single row that scrolls left and
        // right.
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL);
        my_recycler.setLayoutManager(linearLayoutManager);
        // The adapter is given the list objects themselves, so later clear and add calls on them
        // change what it holds.
        HomeStAdapter homeStAdapter = new HomeStAdapter(getActivity(),logo,name,st_id);
        my_recycler.setAdapter(homeStAdapter);

    }

    // 整合列表数据
    private void getData(String spaces, String addr, String sorts) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("version", Version.PackageName(getActivity()));
        map.put("space", spaces);
        map.put("address", addr);
        map.put("order", sorts);
        map.put("page", String.valueOf(page));
        subscriptions.add(apiRet.getSheJiShi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        // The refresh header is stopped on failure too, so it does not keep
                        // spinning.
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject s) {
                        // All nine lists are emptied first, so after pages 1 to 3 have been
                        // loaded, a refresh leaves just the rows of page 1.
                        uid.clear();
                        head_image.clear();
                        nick_name.clear();
                        address.clear();
                        price.clear();
                        image.clear();
                        space_text.clear();
                        follows.clear();
                        html_id.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                List<String> image_l = new ArrayList<>();
                                List<String> html_l = new ArrayList<>();
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                uid.add(jsonObject1.getString("uid"));
                                head_image.add(jsonObject1.getString("avatar"));
                                nick_name.add(jsonObject1.getString("nick_name"));
                                address.add(jsonObject1.getString("address"));
                                price.add(jsonObject1.getString("charge"));
                                space_text.add(jsonObject1.getString("space"));
                                follows.add(jsonObject1.getString("follows"));
                                // Each designer's case array becomes one inner list in image and
                                // one in html_id, stored at the same index as that designer's
                                // other fields.
                                JSONArray case1 = jsonObject1.getJSONArray("case");
                                for (int j = 0; j < case1.length(); j++) {
                                    JSONObject jsonObject2 = case1.getJSONObject(j);
                                    image_l.add(jsonObject2.getString("logo"));
                                    html_l.add(jsonObject2.getString("id"));
                                }
                                image.add(image_l);
                                html_id.add(html_l);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The header is stopped before the new adapter is set, whether or not
                        // parsing finished.
                        smartrefreshlayput.finishRefresh();
                        setAdapter();
                    }
                }));
    }

    /**
     * Loads the next page and appends it to the same lists, leaving the existing adapter in place.
     */
    private void toload() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("version", Version.PackageName(getActivity()));
        map.put("space", space);
        map.put("address", add);
        map.put("order", sort);
        map.put("page", String.valueOf(page));
        subscriptions.add(apiRet.getSheJiShi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        // The page is lowered again so the next pull asks for the same page, e.g.
                        // a failed page 2 goes back to 1 and the next pull raises it to 2 once
                        // more.
                        page--;
                        smartrefreshlayput.finishLoadmore();

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            JSONArray data = jsonObject.getJSONArray("data");

                            // Rows are added without clearing, so the new page goes after the rows
                            // already shown and all parallel lists stay the same length.
                            for (int i = 0; i < data.length(); i++) {
                                List<String> image_l = new ArrayList<>();
                                List<String> html_l = new ArrayList<>();
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                uid.add(jsonObject1.getString("uid"));
                                head_image.add(jsonObject1.getString("avatar"));
                                nick_name.add(jsonObject1.getString("nick_name"));
                                address.add(jsonObject1.getString("address"));
                                price.add(jsonObject1.getString("charge"));
                                space_text.add(jsonObject1.getString("space"));
                                follows.add(jsonObject1.getString("follows"));
                                JSONArray case1 = jsonObject1.getJSONArray("case");
                                for (int j = 0; j < case1.length(); j++) {
                                    JSONObject jsonObject2 = case1.getJSONObject(j);
                                    image_l.add(jsonObject2.getString("logo"));
                                    html_l.add(jsonObject2.getString("id"));
                                }
                                image.add(image_l);
                                html_id.add(html_l);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is still null if getData has not answered yet; when it
                        // exists it holds these same list objects, so a redraw shows the appended
                        // rows.
                        if (design_recycler.getAdapter() != null) {
                            design_recycler.getAdapter().notifyDataSetChanged();
                        }
                        // The footer is stopped only after the data is in place and the redraw has
                        // been asked for.
                        smartrefreshlayput.finishLoadmore();
                    }
                }));
    }

    // 列表适配器
    private void setAdapter() {
        // One vertical span gives a single column, one designer per row.
        StaggeredGridLayoutManager gridLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        design_recycler.setLayoutManager(gridLayoutManager1);
        // The adapter gets all nine parallel lists, which toload later appends to without building
        // a new adapter.
        Stylistrecycler adapter = new Stylistrecycler(getActivity(), uid, head_image, nick_name, address, price, image, space_text, follows,html_id);
        design_recycler.setAdapter(adapter);
    }
}
