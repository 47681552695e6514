package com.example.tz.tuozhe.Activity.Video;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.DownVideoActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Video_Details.Details_RecyclerView;
import com.example.tz.tuozhe.View.Fragment.Video_Details.Details_Text;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.Arrays;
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
 * 整套视频（课程）：简介和目录，金币购买整套，下载已购买的视频
 */
public class TaoVideoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView logo;
    private TextView title_ke, money, pay;
    private RVPIndicator my_rvpindicator;
    private ViewPager my_viewpager;
    private SharedPreferences data;
    private String id;
    /**
     * price stays empty until the details arrive. While it is empty, taps on pay are ignored.
     */
    private String price = "";
    /**
     * Change this only through setShop, so the pay label follows it.
     */
    private boolean shop;
    /** 目录，按下标一一对应 */
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> logos = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> moneys = new ArrayList<>();
    /**
     * There is one is_money flag per video. After buying the set, every flag becomes "1", and
     * DownVideoActivity receives this list.
     */
    private ArrayList<String> is_money = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_activity_tao_video);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.act_title)).setText("视频详情");
        logo = findViewById(R.id.logo);
        title_ke = findViewById(R.id.title_ke);
        money = findViewById(R.id.money);
        pay = findViewById(R.id.pay);
        my_rvpindicator = findViewById(R.id.my_rvpindicator);
        my_viewpager = findViewById(R.id.my_viewpager);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);
        pay.setOnClickListener(this);
        getData();
    }

    private void getData() {
        ApiRet request = RetrofitUtils.getIntance().getAppService();
        Map<String, String> m = new HashMap<>();
        m.put("version", Version.PackageName(getApplicationContext()));
        m.put("token", data.getString("token", ""));
        m.put("id", id);
        m.put("type", "1");
        // The request runs on an io thread, and results come back on the main thread, where the
        // views are updated.
        request.getAllVideoXQ(m)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are dropped, so price stays empty and pay does nothing.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        try {
                            // Only the first element of data is used. An empty array throws
                            // JSONException, and the screen stays blank.
                            JSONObject object = new JSONObject(response.toString()).getJSONArray("data").getJSONObject(0);
                            title_ke.setText(object.getString("title"));
                            GlideUtil.displayImage(TaoVideoActivity.this, object.getString("logo"), logo);
                            price = object.getString("price");
                            money.setText(price + "金币    " + object.getString("purchase_number") + "人已购买");
                            // price must be set before this call, because setShop builds the pay
                            // label from it.
                            setShop(object.getString("shop").equals("1"));
                            JSONArray catalog = object.getJSONArray("catalog");
                            // The lists are appended without clearing. getData runs only once per
                            // onCreate, so the entries are not duplicated.
                            for (int i = 0; i < catalog.length(); i++) {
                                JSONObject video = catalog.getJSONObject(i);
                                ids.add(video.getString("id"));
                                names.add(video.getString("catalog_name"));
                                logos.add(video.getString("logo"));
                                urls.add(video.getString("catalog_link"));
                                // When is_charge is "0" the entry shows 免费. Otherwise a price of
                                // "30" shows as "30金币".
                                moneys.add(video.getString("is_charge").equals("0") ? "免费" : video.getString("price") + "金币");
                                is_money.add(video.getString("is_money"));
                            }
                            // The tabs are built after the loop, so the catalogue tab gets the
                            // full lists.
                            setview(object.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*简介、目录两个标签*/
    private void setview(String content) {
        Bundle text = new Bundle();
        text.putString("text", content);
        Details_Text details_text = new Details_Text();
        details_text.setArguments(text);
        Bundle catalogue = new Bundle();
        catalogue.putStringArrayList("title", names);
        catalogue.putStringArrayList("money", moneys);
        catalogue.putStringArrayList("id", ids);
        Details_RecyclerView details_recyclerView = new Details_RecyclerView();
        details_recyclerView.setArguments(catalogue);
        // The order is fixed: position 0 is 简介 and 1 is 目录, matching the indicator titles below.
        final List<Fragment> fragments = Arrays.<Fragment>asList(details_text, details_recyclerView);
        my_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        my_rvpindicator.setTitleList(Arrays.asList("简介", "目录"));
        my_rvpindicator.setViewPager(my_viewpager, 0);
    }

    private void setShop(boolean shop) {
        this.shop = shop;
        pay.setText(shop ? "已购买" : "立即购买：" + price + "金币");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.download:
                // The lists are passed as they stand. Before the details load, they are empty.
                Intent intent = new Intent(this, DownVideoActivity.class);
                intent.putStringArrayListExtra("name", names);
                intent.putStringArrayListExtra("logo", logos);
                intent.putStringArrayListExtra("url", urls);
                intent.putStringArrayListExtra("is_money", is_money);
                startActivity(intent);
                break;
            case R.id.pay:
                // The details are not loaded yet, or loading failed.
                if (price.isEmpty()) {
                    return;
                }
                if (shop) {
                    ShowToast("您已购买");
                } else if (data.getString("token", "").isEmpty()) {
                    ShowToast("请先登录");
                } else {
                    Dialog();
                }
                break;
        }
    }

    //弹框提示
    public void Dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.mai_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.title)).setText("通知");
        ((TextView) view.findViewById(R.id.message)).setText("确定花" + price + "金币购买整套视频吗？");
        dialog.show();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once, and the outcome shows later as a toast.
                payVideo();
                dialog.dismiss();
            }
        });
    }

    private void payVideo() {
        ApiRet request = RetrofitUtils.getIntance().getAppService();
        Map<String, String> m = new HashMap<>();
        m.put("version", Version.PackageName(getApplicationContext()));
        m.put("token", data.getString("token", ""));
        m.put("id", id);
        request.getAllPayVideo(m)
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
                            JSONObject json = new JSONObject(response.toString());
                            // The server's message is shown whatever code comes back.
                            ShowToast(json.getString("message"));
                            // getInt accepts both 1 and "1" here.
                            if (json.getInt("code") == 1) {
                                setShop(true);
                                // Buying the set marks every video as paid, so a later download
                                // screen sees all of them.
                                for (int i = 0; i < is_money.size(); i++) {
                                    is_money.set(i, "1");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
