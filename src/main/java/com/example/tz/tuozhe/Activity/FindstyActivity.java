package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.DaXiaoRecyclerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.Recyclerview.DLog;
import com.example.tz.tuozhe.Utils.Recyclerview.GalleryRecyclerView;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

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
 * Shows a horizontal gallery of designers; the six lists are filled in parallel, one entry per
 * designer, so index i refers to the same person in each.
 */
public class FindstyActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences data;
    private List<String> images     = new ArrayList<>();
    private List<String> name       = new ArrayList<>();
    private List<String> address    = new ArrayList<>();
    private List<String> price      = new ArrayList<>();
    private List<String> id         = new ArrayList<>();
    private List<String> intro      = new ArrayList<>();
    private GalleryRecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findsty);
        StatusBarCompat.setStatusBarColor(FindstyActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        TextView all = (TextView) findViewById(R.id.all);
        ImageView return_ = (ImageView) findViewById(R.id.return_);
        mRecyclerView = (GalleryRecyclerView) findViewById(R.id.rv_list);
        // 开启调试
        DLog.setDebug(true);

        all.setOnClickListener(this);
        return_.setOnClickListener(this);
        // Data is requested once on creation; the lists are never cleared, so a second call would
        // append duplicates.
        getData();
    }
    private void setAdapter() {
        DaXiaoRecyclerAdapter adapter = new DaXiaoRecyclerAdapter(getApplicationContext(),images,name,address,price,id,intro);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Fling speed and page margins are in the gallery's own units; 60 is the visible width of
        // the neighbouring cards.
        mRecyclerView.initFlingSpeed(9000)// 设置滑动速度
                .initPageParams(0, 60)// 设置页边距和左右图片的可见宽度
                .setAnimFactor(0.15f)// 设置切换动画的参数因子
                .setAnimType(0);// 设置切换动画的类型
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.all:
                startActivity(new Intent(getApplicationContext(),AllActivity.class));
                break;
            case R.id.return_:
                finish();
                break;
        }
    }

    private void getData() {
        ApiRet service  = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token",data.getString("token",""));
        service.getStylist(map)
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
                    public void onNext(JsonObject response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject jboi = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jboi.getJSONArray("display");

                            // A missing field throws partway through an item, which can leave the
                            // lists with different lengths and misaligned with each other.
                            for (int i = 0;i<jsonArray.length();i++){
                                JSONObject js = jsonArray.getJSONObject(i);
                                images.add(js.getString("avatar"));
                                name.add(js.getString("nick_name"));
                                price.add(js.getString("charge"));
                                address.add(js.getString("address"));
                                id.add(js.getString("uid"));
                                intro.add(js.getString("intro"));
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so whatever was parsed so far is shown,
                        // possibly an empty gallery.
                        setAdapter();
                    }
                });
    }
}
