/*
 * Drives the home tab: it fetches banners and a page of selected cases from the app service, gives
 * both lists to a HomeAdapter in a RecyclerView, and wires pull-to-refresh and load-more to reload
 * or extend that data. Setup in initView starts the chain getBannerData, then getData, then
 * setAdapter, while load-more goes through toload and only notifies the existing adapter. All
 * these calls share the page counter, the banners and lists collections and the "DATA"
 * preferences, and every request except the version check sends the stored token. Setup also runs
 * a version check and, for logged-in users of type "2", a profile completeness check; a camera
 * button opens a QR scanner whose result is routed in onActivityResult.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.Zxing.ZxingConfig;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Adapter.HomeAdapter;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Bean.UserMessage;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.entity.CaseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
 * Serves as the click listener for its own camera and search views, dispatching on the view id in
 * onClick.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout smartrefreshlayput;
    private RecyclerView jingxuan_recycler;
    private ImageView img_camera;
    private RelativeLayout edit_search;
    private SharedPreferences data;
    /**
     * Request code used both when asking for the camera permission and when matching a scan result
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    /**
     * Page of the case feed to request; 1 means a fresh list. Refresh resets it to 1, load-more
     * increments it before requesting and decrements it again if that request fails, so after a
     * failed request for page 3 it is back at 2.
     */
    int page = 1;

    /**
     * Update mode from the version check, null until upData gets a response; "1" and "2" are the
     * values that show the update popup and decide what its cancel button does.
     */
    private String force_renewal;
    /**
     * Filled by getUserMessage only when that response has code "1"; until then it stays empty,
     * and it is passed to both scanner screens.
     */
    private String user_uniq = "";

    /**
     * Link that scanned content is compared against; set from the user data response and
     * overwritten from preferences on each camera tap.
     */
    private String share_links;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.home_framgent, null);
        initView(inflate);
        return inflate;
    }

    /**
     * Both lists are handed by reference to HomeAdapter, so the request callbacks refill them in
     * place rather than replacing them.
     */
    List<BannerBean> banners = new ArrayList<>();
    List<CaseEntity> lists = new ArrayList<>();

    private void initView(View view) {
        // Preferences holding token, uid, user_type and share_links; this must be assigned before
        // any request or click handler reads it.
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        smartrefreshlayput = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayput);
        jingxuan_recycler = (RecyclerView) view.findViewById(R.id.jingxuan_recycler);
        img_camera = (ImageView) view.findViewById(R.id.img_camera);
        edit_search = (RelativeLayout) view.findViewById(R.id.edit_search);

        img_camera.setOnClickListener(this);
        edit_search.setOnClickListener(this);

        smartrefreshlayput.setEnableRefresh(true);
        smartrefreshlayput.setEnableLoadmore(true);
        // These are static calls, so the header and footer factories are set on the class rather
        // than on this layout instance, and are set again each time the view is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.black, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context).setDrawableArrowSize(20);
                return classicsFooter;
            }
        });
        smartrefreshlayput.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and reloads banners first; getData then clears the
                // case list because page is 1 and rebuilds the adapter.
                page = 1;
                getBannerData();
            }
        });
        smartrefreshlayput.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page advances before toload reads it, so the request asks for the next page;
                // toload restores it if the request fails.
                page++;
                toload();
            }
        });

        // Feed loading and the version check start together and finish independently; their
        // callbacks write different state.
        getBannerData();
        upData();

        // Profile completeness is checked only for a logged-in user whose stored user_type is "2";
        // a missing key reads as "" and skips the check.
        if (!data.getString("token", "").isEmpty()) {
            if (data.getString("user_type", "").equals("2")) {
                ZiLiao();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so user_uniq and share_links are refreshed
        // when returning to this screen; without a token nothing is requested.
        if (!data.getString("token", "").isEmpty()) {
            getUserMessage();
        }
    }

    /**
     * Fetches the user's data with version, token and uid, keeping only user_uniq and share_links
     * for the scanner. Errors are ignored, so earlier values stay in place.
     */
    private void getUserMessage() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));
        // observeOn the main thread lets onNext write fields and touch views, while subscribeOn io
        // keeps the network call off the UI thread; every request in this class uses this pattern.
        service.getUserData(map)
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
                            JSONObject ret = new JSONObject(jsonObject.toString());
                            // The code is read with getString, so a numeric 1 in the JSON also
                            // matches the string "1".
                            if (ret.getString("code").equals("1")) {
                                UserMessage userMessage = new Gson().fromJson(jsonObject.toString(), UserMessage.class);
                                UserMessage.DataBean data = userMessage.getData();
                                user_uniq = data.getUser_uniq();
                                share_links = data.getShare_links();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A camera tap needs a token; without one the login screen opens instead of the scanner.
        // Search opens the find screen whether or not the user is logged in.
        switch (v.getId()) {
            case R.id.img_camera:
                if (data.getString("token", "").isEmpty()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The stored preference replaces whatever getUserMessage set, so scan matching
                    // uses the saved link; a missing key gives "".
                    share_links = data.getString("share_links","");
                    saomiao();
                }
                break;
            case R.id.edit_search:
                Intent intent = new Intent(getActivity(), FindNewActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void saomiao() {
        // Without camera permission this only requests it and returns; the scanner opens on a
        // later tap once permission has been granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_SCAN);
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);

            /*ZxingConfig是配置类
             * 设置是否播放提示音  震动
             * 设置扫描框颜色等
             * */
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setDecodeBarCode(false);
            config.setReactColor(R.color.white);
            config.setFrameLineColor(R.color.white);
            config.setFullScreenScan(false);
            // The scanner receives the config plus user_uniq and share_links as extras under these
            // keys.
            intent.putExtra("zxingConfig", config);
            intent.putExtra("user_uniq", user_uniq);
            intent.putExtra("share_links",share_links);
            startActivity(intent);
        }
    }

    /**
     * Acts only on results with REQUEST_CODE_SCAN and RESULT_OK; the scanned text arrives in the
     * "codedContent" extra, and a null intent shows the invalid-code toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回数据
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // An exact match with share_links opens the content as a page in BannerActivity;
                // any other content must contain a '?' to be considered further.
                if (share_links.equals(content)) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("html", content);
                    startActivity(intent);
                } else {
                    if (content.contains("?")) {
                        // Cuts from the last '?' onward, so "base?uid=7" gives "base" and "a?b?c"
                        // gives "a?b". Only a result equal to UrlUtils.ZXING opens ZxingActivity,
                        // with the full content as "port"; anything else shows the invalid-code
                        // toast.
                        String result = content.substring(0, content.lastIndexOf('?'));
                        if (result.equals(UrlUtils.ZXING)) {
                            Intent intent = new Intent(getActivity(), ZxingActivity.class);
                            intent.putExtra("user_uniq", user_uniq);
                            intent.putExtra("port", content);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First step of a refresh: it replaces banners with the response's "data" array, then calls
     * getData. An error still calls getData, so the cases load while the previous banners remain.
     */
    private void getBannerData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        service.getBanner(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getData();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JsonArray data = jsonObject.getAsJsonArray("data");
                        // Cleared only once a response has arrived, so a failed request keeps the
                        // old banners.
                        banners.clear();
                        for (int i = 0; i < data.size(); i++) {
                            BannerBean bannerBean = new Gson().fromJson(data.get(i), BannerBean.class);
                            banners.add(bannerBean);
                        }
                        LogUtil.e(banners.size() + "-------");
                        getData();
                    }
                });
    }

    /**
     * Loads the page held in page for the first load or a refresh. Apart from code 10001, it
     * always stops the refresh animation and rebuilds the adapter, even when parsing threw part
     * way.
     */
    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        service.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        smartrefreshlayput.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                            try {
                                JSONObject ret = new JSONObject(jsonObject.toString());
                                // Code 10001 opens the login screen; the return skips
                                // finishRefresh and setAdapter for this response.
                                if(ret.getInt("code")==10001){
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }else{
                                    JSONObject data = ret.getJSONObject("data");
                                    JSONArray jsonArray = data.getJSONArray("selected_lists");
                                    // Only page 1 clears the list, so a refresh replaces the cases
                                    // while later pages append to them.
                                    if (page == 1) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getString turns each array element back into JSON text,
                                        // which Gson maps to a CaseEntity.
                                        CaseEntity entity = new Gson().fromJson(jsonArray.getString(i), CaseEntity.class);
                                        lists.add(entity);
                                    }
                                    LogUtil.e("list ======= " + lists.size());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            smartrefreshlayput.finishRefresh();
                            setAdapter();
                    }
                });
    }

    /**
     * Loads the next page for load-more with the same request and parsing as getData, but appends
     * to lists and notifies the current adapter instead of rebuilding it, then ends the load-more
     * animation.
     */
    private void toload() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("page", String.valueOf(page));
        service.getShouYe(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadmore so the next attempt asks for the
                        // same page again.
                        page--;
                        smartrefreshlayput.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject ret = new JSONObject(jsonObject.toString());
                            // Same code 10001 handling as getData; the return skips finishLoadmore
                            // and the adapter update.
                            if(ret.getInt("code")==10001){
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                return;
                            }else{
                                JSONObject data = ret.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("selected_lists");
                                if (page == 1) {
                                    lists.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CaseEntity entity = new Gson().fromJson(jsonArray.getString(i), CaseEntity.class);
                                    lists.add(entity);
                                }
                                LogUtil.e("list ======= " + lists.size());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Load-more does not rebuild the adapter; the new entries were added to
                        // the same list object the current adapter holds, which is told of them.
                        if (jingxuan_recycler.getAdapter() != null) {
                            jingxuan_recycler.getAdapter().notifyDataSetChanged();
                        }
                        smartrefreshlayput.finishLoadmore();
                    }
                });
    }

    /**
     * Builds a new single-column vertical layout manager and a new HomeAdapter on each call, so
     * every refresh lays out the whole list anew from banners and lists.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager jingxuanLayout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        jingxuan_recycler.setLayoutManager(jingxuanLayout);
        // The adapter receives the banners and lists objects themselves and the preferences, which
        // is what lets toload's notifyDataSetChanged show appended items.
        HomeAdapter homeAdapter = new HomeAdapter(getActivity(), banners, lists, data);
        jingxuan_recycler.setAdapter(homeAdapter);
    }

    /**
     * Full-screen update popup whose image comes from the version check's content field. Cancel
     * reads force_renewal, which upData sets before calling this: "1" only dismisses, "2" ends the
     * process, and any other value leaves the popup open.
     */
    public void setPopupwindow(String imageUrl) {  //更新提示

        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.updata_dialog, null);
        final FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView image_updata = (ImageView) contentView.findViewById(R.id.image_updata);
        Glide.with(getActivity()).load(imageUrl).into(image_updata);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (force_renewal.equals("1")) {
                    popupWindow1.dismiss();
                } else if (force_renewal.equals("2")) {
                    System.exit(0);
                }
            }
        });
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the app's listing through a market URI; if no installed app handles
                    // it, startActivity throws and the catch shows a toast instead.
                    Uri uri = Uri.parse("market://details?id=" + "com.example.tz.tuozhe");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(
                            getActivity(),
                            "您没有安装应用市场",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(false);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);
        popupWindow1.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Full-screen prompt for an incomplete profile, shown by ZiLiao; the close icon only dismisses
     * it, while the link opens EditProfileActivity and then dismisses.
     */
    public void setPopupwindow2() {  //资料不完整提示

        ColorDrawable cd = new ColorDrawable(0x0bffffff);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ziliao, null);
        final FixNPopWindow popupWindow1 = new FixNPopWindow();
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView quxiao = (ImageView) contentView.findViewById(R.id.quxiao);
        TextView tiaozhuan = (TextView) contentView.findViewById(R.id.tiaozhuan);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow1.dismiss();
            }
        });
        tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
                popupWindow1.dismiss();
            }
        });
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(false);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(cd);
        popupWindow1.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Converts dp to pixels using the display density; the added 0.5 makes the int cast round to
     * the nearest value for positive input, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //判断个人中心的资料是否完整
    private void ZiLiao() {
        // Requests the profile with token and uid and shows setPopupwindow2 when any of address,
        // space or charge is empty; if a field is missing, getString throws and no popup appears.
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));
        service.getZiLiao(map)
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
                            JSONObject ret = new JSONObject(jsonObject.toString());
                            JSONObject data = ret.getJSONObject("data");
                            String address = data.getString("address");
                            String space = data.getString("space");
                            String charge = data.getString("charge");
                            if (address.isEmpty() || space.isEmpty() || charge.isEmpty()) {
                                setPopupwindow2();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Version check that sends only the value from Version.PackageName; it stores force_renewal
     * and shows the update popup with data.content as the image. Errors are ignored, leaving
     * force_renewal unchanged.
     */
    public void upData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", com.example.tz.tuozhe.Utils.Version.PackageName(getActivity()));
        service.getVersion(map)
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
                            JSONObject ret = new JSONObject(jsonObject.toString());
                            JSONObject data = ret.getJSONObject("data");
                            String content = data.getString("content");
                            force_renewal = data.getString("force_renewal");
                            // Any other value shows no popup, but force_renewal keeps it for later
                            // reads.
                            if (force_renewal.equals("1") || force_renewal.equals("2")) {
                                setPopupwindow(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
