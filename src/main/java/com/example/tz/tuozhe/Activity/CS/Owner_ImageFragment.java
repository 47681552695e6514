/*
 * Shows one user's profile as labelled lines of text, fetched once from getUserData when the view
 * is built. initview binds seven TextViews, gives a RecyclerView a one-column layout manager,
 * reads the uid from the "id" argument and then calls getData. getData sends version, token and
 * uid and fills the views on the main thread in onNext, turning code values into fixed Chinese
 * labels.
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
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.BaseFragment;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Owner_ImageFragment extends BaseFragment {

    /**
     * Each TextView shows one profile field with its label; intro shows the raw text with no
     * label.
     */
    private TextView address,user_type,sex,jingyan,space,money,intro;
    /**
     * Read from the "id" argument and sent as "uid"; it stays null if the fragment is not yet
     * attached.
     */
    private String uid;
    private SharedPreferences data;

    public Owner_ImageFragment(){}

    /**
     * Leaves the arguments empty; the caller must add "id" before the view is created.
     */
    public static Owner_ImageFragment newInstance(){
        Owner_ImageFragment fragment = new Owner_ImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_recycle_view, container, false);

        initview(fragView);

        return fragView;
    }

    private void initview(View fragView) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        address = fragView.findViewById(R.id.address);
        user_type = fragView.findViewById(R.id.user_type);
        sex =fragView.findViewById(R.id.sex);
        jingyan = fragView.findViewById(R.id.jingyan);
        space = fragView.findViewById(R.id.space);
        money = fragView.findViewById(R.id.money);
        intro = fragView.findViewById(R.id.intro);
        // Only a layout manager is set on this list; no adapter is attached here.
        RecyclerView recyclerView = fragView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        if (isAdded()) {
            uid = getArguments().getString("id");
        }

        getData();

    }

    private void getData() {
        //获取服务
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        // No page parameter, unlike the post list: the profile comes back as a single "data"
        // object.
        Map<String,String> mmap = new HashMap<>();
        mmap.put("version", Version.PackageName(getActivity()));
        mmap.put("token",data.getString("token",""));
        mmap.put("uid",uid);
        Observable<JsonObject> observable = apiRet.getUserData(mmap);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request changes no view, so each TextView keeps its layout text.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            JSONObject object = jsonObject1.getJSONObject("data");
                            address.setText("地点："+object.getString("address"));
                            // "1" means owner (业主); any other value, including an empty string,
                            // shows designer (设计师).
                            if (object.getString("user_type").equals("1")){
                                user_type.setText("身份：业主");
                            } else {
                                user_type.setText("身份：设计师");
                            }
                            String sexs = object.getString("sex");
                            // "1" shows male; "2" and every other value show female.
                            if (sexs.equals("1")){
                                sex.setText("性别：男");
                            } else if (sexs.equals("2")){
                                sex.setText("性别：女");
                            } else {
                                sex.setText("性别：女");
                            }
                            jingyan.setText("工作经验："+object.getString("experience")+"设计经验");
                            space.setText("擅长风格："+object.getString("space"));
                            String minimum = object.getString("minimum");
                            String maximum = object.getString("maximum");
                            // Either negotiable wording collapses to a single "价格面议" label.
                            // Otherwise the fee is shown as a range: minimum "100" and maximum
                            // "200" give "收费标准：100～200元/㎡".
                            if (minimum.equals("收费面议")||minimum.equals("价格面议")){
                                money.setText("收费标准：价格面议");
                            } else {
                                money.setText("收费标准："+minimum+"～"+maximum+"元/㎡");
                            }
                            intro.setText(object.getString("intro"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
        return "关于我";
    }
}
