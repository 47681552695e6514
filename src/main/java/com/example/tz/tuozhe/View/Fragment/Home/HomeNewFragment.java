/*
 * Builds a home screen with a tabbed pager of six child fragments, or shows a no-network panel
 * instead when no connection is detected. setView checks connectivity, fills the title and
 * fragment lists in parallel, and links a MagicIndicator navigator to the ViewPager through a
 * page-change listener. It then calls upData for a version check and, when a token is stored,
 * Verifysignin and, for user_type "2", ZiLiao. Each request runs on the io scheduler and delivers
 * on the main thread, where onNext parses the JSON and may open a full-screen popup or hide the
 * sign-in button. The "DATA" preferences supply token, uid and user_type, and onClick routes the
 * find icon, the retry text and the sign-in button.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Activity.Home.JingXuanFragment;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Case_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Video_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.LingankuFragment;
import com.example.tz.tuozhe.View.Fragment.Case.VideoFragment;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab labels; the label at index i names the page at index i in fragments, so both lists must
     * keep the same length and order.
     */
    private List<String> title=new ArrayList<>();
    /**
     * Pages handed to the pager adapter by position.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private MagicIndicator  my_rvpindicator;
    private ViewPager my_viewpager;
    private RelativeLayout rl_box,no_wifi;
    /**
     * Opened in initview before setView runs; holds token, uid and user_type, which setView,
     * ZiLiao, Verifysignin and onClick read.
     */
    private SharedPreferences data;
    /**
     * Last force_renewal value from upData; the cancel button of the update popup reads it after
     * the network callback has returned, so it lives in a field rather than a local.
     */
    private String force_renewal;
    private TextView signin_button;
    /**
     * Only the sign-in request is kept, so onDestroyView can unsubscribe it; the other requests
     * are not stored.
     */
    private Subscription signSubscription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from container are not applied to the
        // returned view.
        View view=inflater.inflate(R.layout.homenewfragment, null);
        initview(view);
        return view;
    }
    /**
     * Preferences must be loaded here before setView, which reads the token from data.
     */
    private void initview(View view) {
        data=getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        my_rvpindicator=view.findViewById(R.id.rvpindicator);
        my_viewpager=view.findViewById(R.id.viewpager);
        no_wifi=view.findViewById(R.id.no_wifi);
        TextView refresh=view.findViewById(R.id.refresh);
        rl_box=view.findViewById(R.id.rl_box);
        ImageView find_image=view.findViewById(R.id.find_image);
        signin_button=view.findViewById(R.id.signin_button);
        refresh.setOnClickListener(this);
        find_image.setOnClickListener(this);
        signin_button.setOnClickListener(this);
        // Called last because setView needs every view found above.
        setView();
    }

    private void setView()
    {
        // With no network, only the no_wifi panel is shown and nothing else is built; tapping the
        // refresh text calls setView again to retry.
        if (IsInternet.isNetworkAvalible(getActivity())==false)
        {
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        }else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            // Titles and fragments are added in the same order, six of each, so each tab maps to
            // the matching page.
            title.add("推荐");
            title.add("案例");
            title.add("视频");
            title.add("灵感库");
            title.add("设计师");
            title.add("课程");
            fragments.add(new JingXuanFragment());
            fragments.add(new Case_Case_Fragment());
            fragments.add(new VideoFragment());
            fragments.add(new LingankuFragment());
            fragments.add(new StylistFragment());
            fragments.add(new Case_Video_Fragment());


            my_rvpindicator.setBackgroundColor(Color.parseColor("#ffffff"));
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            // Right padding of 48dp is converted to pixels for the current screen density.
            commonNavigator.setRightPadding(dip2px(48));
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Returns 0 when the list is null, so the navigator then draws no tabs.
                    return title == null ? 0 : title.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                    // The size is passed through dip2px, so it is 18dp expressed in pixels; for
                    // example, at density 2 the value is 36.
                    clipPagerTitleView.setTextSize(dip2px(18));
                    clipPagerTitleView.setText(title.get(index));
                    clipPagerTitleView.setTextColor(Color.parseColor("#999999"));
                    clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                    // Tapping a title moves the pager to that tab's index, which is final so the
                    // listener can capture it.
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            my_viewpager.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setLineHeight(dip2px(2));
                    indicator.setLineWidth(dip2px(24));
                    // MODE_EXACTLY makes the underline use the fixed 24dp width set above instead
                    // of the title width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setYOffset(dip2px(1));
                    indicator.setColors(Color.parseColor("#273549"));
                    return indicator;
                }
            });

            my_rvpindicator.setNavigator(commonNavigator);
            // Forwards every pager scroll callback to the indicator so the underline and clip
            // colour follow the swipe; without it the indicator would not track the page.
            my_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    my_rvpindicator.onPageScrolled(i, v, i1);
                }

                @Override
                public void onPageSelected(int i) {
                    my_rvpindicator.onPageSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    my_rvpindicator.onPageScrollStateChanged(i);
                }
            });
            // The adapter returns the prebuilt instances from fragments by position and uses the
            // manager from getFragmentManager.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
            my_viewpager.setAdapter(fragmentPagerAdapter);
            // With six pages, a limit of 15 keeps every page on both sides of the current one
            // loaded.
            my_viewpager.setOffscreenPageLimit(15);

          // An empty string, the default, means no login, so the sign-in status is checked only
          // when a token is stored.
          if (!data.getString("token", "").isEmpty())
        {
            Verifysignin();
        }

            // The version check runs on every connected setView, whether or not the user is logged
            // in.
            upData();
            if (!data.getString("token", "").isEmpty()){
                // The profile-completeness check runs only for a logged-in user whose stored
                // user_type is "2".
                if(data.getString("user_type","").equals("2"))
                {
                    ZiLiao();
                }
            }

        }
    }
    /**
     * Multiplies by screen density and adds 0.5 before the int cast truncates, which rounds to the
     * nearest pixel; for example, 2dp at density 1.75 gives 3.5 + 0.5 = 4.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    //资料
    private void ZiLiao(){
        // Sends version, token and uid, then reads address, space and charge from the response's
        // data object.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();

        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        map.put("uid",data.getString("uid",""));
        // subscribeOn runs the call on the io scheduler, and observeOn delivers onNext on the main
        // thread so it can open a popup; the onError here is empty, so failures show nothing.
        appService.getZiLiao(map)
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
                            // Converts the Gson JsonObject to org.json by way of its string form.
                            JSONObject jsonObjectsbean = new JSONObject(jsonObject.toString());
                            JSONObject dataObject=jsonObjectsbean.getJSONObject("data");
                            String address=dataObject.getString("address");
                            String space=dataObject.getString("space");
                            String charge=dataObject.getString("charge");
                            // If any one of the three fields is empty, the profile popup opens;
                            // for example, a blank space with a non-empty address and charge still
                            // opens it. A missing key throws JSONException, which is printed and
                            // opens no popup.
                            if(address.isEmpty()||space.isEmpty()||charge.isEmpty())
                            {
                                setPopupwindow2();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Sends only the app version and reads content and force_renewal from the data object.
     */
    public void upData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        appService.getVersion(map)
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
                            JSONObject jsonObjectsbean = new JSONObject(jsonObject.toString());
                            JSONObject dataObject=jsonObjectsbean.getJSONObject("data");

                            String content=dataObject.getString("content");
                            // Stored before the popup is shown, because the popup's cancel handler
                            // reads this field.
                            force_renewal=dataObject.getString("force_renewal");
                            // Only "1" or "2" open the update popup, and content is passed as the
                            // image source loaded into it; any other value shows nothing.
                            if (force_renewal.equals("1")||force_renewal.equals("2")) {
                                setPopupwindow(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Checks the stored token with the server; a response code of "1" hides the sign-in button,
     * and any other code leaves it visible.
     */
    public void Verifysignin() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token",data.getString("token",""));
        appService.getYanZheng(map)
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
                            String code=jsonObject1.getString("code");
                            if (code.equals("1")) {
                                signin_button.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Takes version and token from TzApp rather than from the preferences, and keeps the
     * subscription so onDestroyView can cancel it.
     */
    public void signin() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version",  TzApp.getVersion());
        map.put("token", TzApp.getToken());
        signSubscription = appService.getSign(map)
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
                            String code;
                            JSONObject jsonObjectsbean = new JSONObject(jsonObject.toString());
                            code= jsonObjectsbean.getString("code");
                            // The button is hidden on any parsed response, whether or not the
                            // sign-in succeeded, before the code is checked.
                            signin_button.setVisibility(View.GONE);
                            if (code.equals("1")) {
                                // On code "1" the data field holds the coin amount, which is
                                // appended to the success toast.
                                String coins = jsonObjectsbean.getString("data");
                                Toast.makeText(getActivity(), "签到成功+" + coins + "金币", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other code shows the server's message as the toast text.
                                String msg = jsonObjectsbean.getString("message");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * imgurl is loaded with Glide into the popup image; the popup fills the screen and is centred
     * on the activity's decor view.
     */
    public void setPopupwindow(String imgurl) {

        // A nearly transparent colour drawable is used as the popup background.
        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.updata_dialog, null);
        final FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ImageView image_updata=(ImageView) contentView.findViewById(R.id.image_updata);
        Glide.with(getActivity()).load(imgurl).into(image_updata);
        View cancel=contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With force_renewal "1" cancel only closes the popup; with "2" it ends
                        // the process through System.exit(0).
                        if (force_renewal.equals("1"))
                        {
                            popupWindow.dismiss();
                        }else if (force_renewal.equals("2")) {
                            System.exit(0);
                        }
                    }
                });
        final View sure=contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the app's store page through the market scheme; if no app can handle
                    // it, startActivity throws and the catch shows a toast instead.
                    Uri uri = Uri.parse("market://details?id=com.example.tz.tuozhe");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
            }
                });
        popupWindow.setTouchable(true);
        // The popup takes touches but not focus, and outside touches are allowed.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }



    //补充资料
    public void setPopupwindow2() {

        ColorDrawable dw = new ColorDrawable(0x0BFFFFFF);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ziliao, null);
        final FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ImageView quxiao=(ImageView)contentView.findViewById(R.id.quxiao);
        TextView tiaozhuan=(TextView)contentView.findViewById(R.id.tiaozhuan);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * Unsubscribes the sign-in request so its onNext cannot reach signin_button after the view is
     * gone; the other requests are not tracked here.
     */
    @Override
    public void onDestroyView() {
        if (signSubscription != null) {
            signSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.find_image:
                startActivity(new Intent(getActivity(), FindNewActivity.class));
                break;
            case R.id.refresh:
                // Runs setView again, which rechecks connectivity.
                setView();
                break;
            case R.id.signin_button:
                // With a stored token, signs in and logs an analytics event; without one, it opens
                // the login screen instead.
                if (!data.getString("token", "").isEmpty())
                {
                    signin();
                    MobclickAgent.onEvent(getActivity(), "event_mark", "签到");
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }
}
