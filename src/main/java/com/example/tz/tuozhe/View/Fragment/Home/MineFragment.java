/*
 * Shows the "mine" tab: the signed-in user's profile header, or a login prompt when no token is
 * stored. Each onStart calls refreshUserView, which checks the network and then either shows the
 * logged-out state or calls getUserMessage. getUserMessage fetches the profile on an io thread and
 * handles it on the main thread, writes it back through UserManager, and fills either the owner or
 * the designer header. It then calls Verifysignin to show or hide the sign-in button. One onClick
 * switch routes every tap, sending most of them to LoginActivity while the stored "token" is
 * empty; the scan-result handler matches decoded text against share_links and UrlUtils.ZXING.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Collect.CollectActivity;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Gold.GoldActivity;
import com.example.tz.tuozhe.Activity.Orderform.OrderFormActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.Zxing.ZxingConfig;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Bean.UserMessage;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TzApp;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.shop.ui.MyNewsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//个人中心
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView head_image;
    private TextView signin_button;//签到
    private TextView name, compile, login, my_demo, currency, yezhu_dingdan, yezhu_shoucang;//优设 用户名,编辑资料,我的优设,金币
    private TextView register;//业主 注册 he 登录
    private ImageView kong;//业主的头像占位控件
    private ImageView home_adapter_image_vip;//vip
    private RelativeLayout logoin, shejishi;//logoin,登陆注册/shejishi,优设设计师
    /**
     * SharedPreferences file "DATA", opened in initview; token, uid, avatar and nick_name are read
     * from it throughout. Inside getUserMessage's onNext a local named data hides this field, so
     * there it is reached as MineFragment.this.data.
     */
    private SharedPreferences data;
    /**
     * share_links, vipduetime, user_uniq and address are only assigned when a profile response
     * with code "1" arrives; until then they keep their initial values (null, or "" for
     * user_uniq).
     */
    private String share_links;
    private String vipduetime;
    private String user_uniq = "";
    //地址
    private String address;
    /**
     * rl_box and no_wifi are always toggled as a pair by refreshUserView, so exactly one of them
     * is visible after each refresh.
     */
    private RelativeLayout rl_box, no_wifi;//网络不通显示的布局


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; data loading waits for
        // onStart so it reruns every time the fragment starts.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        initview(view);
        return view;
    }

    /**
     * Must run before onStart's refreshUserView, because that method reads the data field and the
     * views bound here.
     */
    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        ImageView set = view.findViewById(R.id.set_);//设置
        ImageView set1 = view.findViewById(R.id.set1_);//设置
        head_image = (ImageView) view.findViewById(R.id.head_image);//我的优设中的头像
        signin_button = view.findViewById(R.id.signin_button);//签到
        yezhu_dingdan = (TextView) view.findViewById(R.id.yezhu_dingdan);//业主订单
        yezhu_shoucang = (TextView) view.findViewById(R.id.yezhu_shoucang);//业主收藏

        yezhu_dingdan.setOnClickListener(this);
        yezhu_shoucang.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.name);//用户名
        compile = (TextView) view.findViewById(R.id.compile);//编辑资料
        logoin = (RelativeLayout) view.findViewById(R.id.logoin);//logoin,登陆注册/shejishi,优设设计师
        login = (TextView) view.findViewById(R.id.login);//业主 注册/登录
        //优设设计师
        shejishi = (RelativeLayout) view.findViewById(R.id.shejishi);//优设
        my_demo = (TextView) view.findViewById(R.id.my_demo);//我的优设
        currency = (TextView) view.findViewById(R.id.currency);//金额
        View make = view.findViewById(R.id.make);//制作
        kong = (ImageView) view.findViewById(R.id.kong);//业主头像占位
        home_adapter_image_vip = (ImageView) view.findViewById(R.id.home_adapter_image_vip);//vip点击图片
        register = (TextView) view.findViewById(R.id.register);


        shejishi = (RelativeLayout) view.findViewById(R.id.shejishi);


        rl_box = (RelativeLayout) view.findViewById(R.id.rl_box);
        no_wifi = (RelativeLayout) view.findViewById(R.id.no_wifi);

        TextView refresh = (TextView) view.findViewById(R.id.refresh);//刷新
        refresh.setOnClickListener(this);

        set.setOnClickListener(this);
        set1.setOnClickListener(this);
        compile.setOnClickListener(this);
        login.setOnClickListener(this);
        currency.setOnClickListener(this);
        make.setOnClickListener(this);
        kong.setOnClickListener(this);
        register.setOnClickListener(this);
        head_image.setOnClickListener(this);
        my_demo.setOnClickListener(this);
        // news_mime is not kept in a field; only its click listener is needed.
        view.findViewById(R.id.news_mime).setOnClickListener(this);
        home_adapter_image_vip.setOnClickListener(this);
        signin_button.setOnClickListener(this);
    }

    /**
     * Offline: rl_box is hidden, no_wifi is shown and no request is sent. Online with a stored
     * token: getUserMessage fills the header asynchronously. Online without a token: the
     * logged-out header is set up right away.
     */
    private void refreshUserView() {
        if (!IsInternet.isNetworkAvalible(getActivity())) {
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            //是否登录过
            if (!data.getString("token", "").isEmpty()) {
                //获取用户个人信息
                getUserMessage();
            } else {
                //没有登录过是登录、注册界面
                shejishi.setVisibility(View.GONE);
                logoin.setVisibility(View.VISIBLE);
                //kong,login,register

                kong.setImageResource(R.drawable.yonghutou);
                login.setText("登录/注册");
                // Re-registering the listeners also makes kong and login clickable again, which
                // undoes login.setClickable(false) from setDataYeZhu after a logout.
                kong.setOnClickListener(this);
                login.setOnClickListener(this);
                register.setText("登录设计吧，发现更多精彩");
                // The register line is only a hint in the logged-out state, so taps on it are
                // disabled.
                register.setClickable(false);
            }

        }
    }

    /**
     * 设置设计师界面
     */
    private void setDataShejishi(String in) {
        // Switches the header to the designer layout. Name and avatar come from the DATA
        // preferences, not directly from the response; the name falls back to "拓友".
        logoin.setVisibility(View.GONE);
        shejishi.setVisibility(View.VISIBLE);
        //用户的名称，头像，简介
        //头像
        GlideUtil.displayRoundImage_head(getActivity(), data.getString("avatar", ""), head_image, 70);
        //name
        name.setText(data.getString("nick_name", "拓友"));
        //设计师 + 地址
        if (!address.isEmpty()) {
            // address is assigned by getUserMessage just before this method is called; for
            // example, address "杭州" gives "杭州 丨 设计师", and an empty address gives just "设计师".
            compile.setText(address + " 丨 设计师");
        } else compile.setText("设计师");
    }

    /**
     * 设置业主界面
     */
    private void setDataYeZhu() {
        //头像
        GlideUtil.displayRoundImage_head(getActivity(), data.getString("avatar", ""), kong, 70);
        // The owner layout reuses the login text view for the nickname and disables its click, so
        // the name does not open the login screen.
        login.setText(data.getString("nick_name", "拓友"));
        login.setClickable(false);
        // Same address rule as the designer header, with the "业主" suffix instead.
        if (!address.isEmpty()) {
            register.setText(address + " 丨 业主");
        } else register.setText("业主");
    }

    /**
     * 获取用户信息
     */
    private void getUserMessage() {
        // onError and onCompleted do nothing, so a failed request leaves the header in whatever
        // state it already had.
        Observer<JsonObject> observer = new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    // The response code is read as a string before full parsing; "10001" is
                    // handled as a session taken over elsewhere (see the toast), and "1" as
                    // success; any other code changes nothing.
                    String s = new JSONObject(value.toString()).getString("code");
                    if (s.equals("10001")) {
                        // Overwrites the stored user fields with placeholder values and removes
                        // the JPush alias with sequence 0 before sending the user to
                        // LoginActivity; return skips the rest of onNext.
                        new UserManager(getActivity()).setData("", "1", "1", "1", "1", "", "1", "0", "1", "1", "0", "0", "0", "", "", "", "", "");
                        JPushInterface.deleteAlias(getActivity(), 0);
                        Toast.makeText(getActivity(), "账号已在其他地方登陆，请重新登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    } else if (s.equals("1")) {
                        // The whole response is parsed into UserMessage only after the code check;
                        // the local data below hides the preferences field.
                        UserMessage userMessage = new Gson().fromJson(value.toString(), UserMessage.class);
                        UserMessage.DataBean data = userMessage.getData();
                        user_uniq = data.getUser_uniq();
                        vipduetime = data.getVipduetime();
                        address = data.getAddress();
                        share_links = data.getShare_links();
                        //vip
                        if (data.getVip().equals("1")) {
                            home_adapter_image_vip.setVisibility(View.GONE);
                        } else {
                            home_adapter_image_vip.setVisibility(View.VISIBLE);
                        }

                        // Persists the fresh profile while carrying over the stored is_qq,
                        // is_weixin, is_weibo and ry_token values from the DATA preferences.
                        new UserManager(getActivity()).setData(data.getToken(), data.getLogin_name(), data.getNick_name(), data.getSex(),
                                data.getUid(), data.getUser_type(), data.getAvatar(), data.getUser_type(), data.getAddress(), data.getIntro(), data.getAccount(), data.getFollow_count(),
                                data.getFollower_count(), data.getVip(), MineFragment.this.data.getString("is_qq", ""), MineFragment.this.data.getString("is_weixin", ""), MineFragment.this.data.getString("is_weibo", ""), MineFragment.this.data.getString("ry_token", ""));

                        // user_type "1" selects the owner header and "2" the designer header; any
                        // other value leaves the header unchanged.
                        if (data.getUser_type().equals("1")) {
                            setDataYeZhu();
                        } else if (data.getUser_type().equals("2")) {
                            setDataShejishi(data.getStatus());
                        }
                        // The sign-in check runs only after a successful profile load and only
                        // while a token is still stored.
                        if (!MineFragment.this.data.getString("token", "").isEmpty()) {
                            Verifysignin();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Request parameters are version, token and uid. subscribeOn(io) keeps the network call
        // off the main thread, and observeOn(mainThread) lets onNext touch views.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));//版本号
        map.put("token", data.getString("token", ""));//token
        map.put("uid", data.getString("uid", ""));
        Observable<JsonObject> userData = appService.getUserData(map);
        userData.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Only refresh and login work without a token; every other handled id first checks the stored
     * token and opens LoginActivity when it is empty.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.refresh: //刷新
                // Retries the whole refresh, including the network check, so the offline layout
                // clears once a connection is back.
                refreshUserView();
                break;
            case R.id.signin_button: //签到
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    signin();
                    // The analytics event is recorded only when a sign-in request is actually
                    // sent, not when the tap redirects to login.
                    MobclickAgent.onEvent(getActivity(), "event_mark", "签到");
                }
                break;
            case R.id.set_: //设置界面
            case R.id.set1_: //设置界面
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else
                    startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.home_adapter_image_vip:// vip
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // vipduetime is still null if no profile has loaded yet; it is normalised to
                    // "0" so VipActivity always receives a string in "viptime".
                    if (vipduetime == null || vipduetime.isEmpty()) {
                        vipduetime = "0";
                    }
                    intent = new Intent(getActivity(), VipActivity.class);
                    intent.putExtra("viptime", vipduetime);
                    startActivity(intent);
                }

                break;
            case R.id.head_image://我的优设中编辑资料 优设 ---> 优设设计师中的头像
            case R.id.kong:  // 业主头像占位
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                }
                break;

            case R.id.login: //业主 注册/登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.my_demo: //我的优设 ---> 优设设计师的我的优设
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Opens the user's own page using the stored uid.
                    intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                    intent.putExtra("uid", data.getString("uid", ""));
                    startActivity(intent);
                }
                break;
            case R.id.make: //我的优设中的制作
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Same screen as my_demo, plus index 1, which my_demo leaves out.
                    intent = new Intent(getActivity(), PullToRefreshStickActivity.class);
                    intent.putExtra("uid", data.getString("uid", ""));
                    intent.putExtra("index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.currency:  //金额
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), GoldActivity.class));
                }
                break;
            case R.id.news_mime:
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyNewsActivity.class));
                }
                break;
            case R.id.dynamic:  //动态
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.yezhu_shoucang:  //业主收藏
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.yezhu_dingdan:  //业主订单
                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), OrderFormActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used both as the camera-permission request code and as the request code checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    private void saomiao() {
        // Without camera permission it only requests it and returns; the scanner is not opened in
        // that call, so the user has to trigger the scan again after granting.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN);
        } else {
            // Scanner settings: beep and vibrate on, QR codes only (barcodes off), white corners
            // and frame, and a non-full-screen scan area. user_uniq and share_links are forwarded
            // to the scanner.
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            //ZxingConfig是扫码的配置类
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);//是否播放扫描声音
            config.setShake(true);//是否震动
            config.setDecodeBarCode(false);//是否扫描条形码
            config.setReactColor(R.color.white);//设置扫描框四个角的颜色
            config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
            config.setFullScreenScan(false);//是否全屏扫描
            intent.putExtra("zxingConfig", config);
            intent.putExtra("user_uniq", user_uniq);
            intent.putExtra("share_links", share_links);
            startActivity(intent);
        }
    }

    /**
     * 获取扫码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE_SCAN with RESULT_OK are handled; a cancelled scan is
        // ignored without a toast.
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    // Exact match with the share link from the profile opens it in BannerActivity,
                    // with the decoded text passed as "html".
                    if (share_links.equals(content)) {
                        Intent intent = new Intent(getActivity(), BannerActivity.class);
                        intent.putExtra("html", content);
                        startActivity(intent);
                    } else if (content.contains("?")) {
                        // Cuts at the last '?': "a/b?x=1" becomes "a/b", and "p?q?r" becomes
                        // "p?q". Only when that prefix equals UrlUtils.ZXING is the full text sent
                        // to ZxingActivity as "port".
                        String substring = content.substring(0, content.lastIndexOf('?'));
                        if (substring.equals(UrlUtils.ZXING)) {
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

                } else {
                    Toast.makeText(getActivity(), "该二维码无效", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from login, profile editing or settings shows the
        // current state.
        refreshUserView();
    }

    //验证签到状态
    public void Verifysignin() {
        Observer<JsonObject> observer = new Observer<JsonObject>() {


            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    String jsonstr = new JSONObject(value.toString()).getString("code");
                    if (jsonstr.equals("1")) {
                        signin_button.setVisibility(View.GONE);
                    } else {
                        signin_button.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));//版本号
        map.put("token", data.getString("token", ""));//token
        Observable<JsonObject> getYanZheng = appService.getYanZheng(map);
        getYanZheng.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);

    }

    //签到
    public void signin() {

        Observer<JsonObject> observer = new Observer<JsonObject>() {

            @Override
            public void onNext(JsonObject value) {
                try {
                    JSONObject jsonObject = new JSONObject(value.toString());
                    String code = jsonObject.getString("code");
                    // The button is hidden for any parsable response, success or not, so a second
                    // tap cannot send a second request.
                    signin_button.setVisibility(View.GONE);
                    if (code.equals("1")) {
                        // On code "1" the "data" field is shown as the gold reward, e.g. "5" gives
                        // "签到成功+5金币"; otherwise the server's message is shown as is.
                        String data = jsonObject.getString("data");
                        Toast.makeText(getActivity(), "签到成功+" + data + "金币", Toast.LENGTH_SHORT).show();
                    } else {
                        String message = jsonObject.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        // Network errors are ignored in onError, so the button stays visible and no toast is
        // shown.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", TzApp.getVersion());//版本号
        map.put("token", TzApp.getToken());//token
        Observable<JsonObject> sign = appService.getSign(map);
        sign.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }
}
