/*
 * Runs the app's main screen. A bottom RadioGroup switches among four tab fragments inside one
 * FrameLayout, and a publish image opens a FabuDialog. Each resume also refreshes the signed-in
 * user's data from the server. onCreate sets up JPush and the status bar colour, initView looks up
 * views and any tab fragments the FragmentManager already holds by tag before showing tab 0, and
 * initListener maps radio buttons to tab numbers. setTabSelection and hideFragments share the four
 * fragment fields so only the chosen tab stays visible. getUserMessage reads token and uid from
 * the "DATA" preferences, then either sends the user to login or passes sharing data into the
 * dialog.
 */
package com.example.tz.tuozhe.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.UserMessage;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.FabuDialog;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.SharedUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.ForumFragment;
import com.example.tz.tuozhe.View.Fragment.Home.HomeFragment;
import com.example.tz.tuozhe.View.Fragment.Home.MineFragment;
import com.example.tz.tuozhe.View.Fragment.Home.StylistFragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//主界面
public class HomeActivity extends BaseActivity {

    //四大导航键

    private RadioGroup radioGroup;
    //当前的Fragment
    public Fragment currentFregment;

    //添加的布局
    private FrameLayout mian_relative;

    /**
     * 创建四个Fragment
     */
    public Fragment fragment1;
    public Fragment fragment2;
    public Fragment fragment3;
    public Fragment fragment4;

    //创建FragmentManager对象
    private FragmentManager fManager;
    private ImageView img_fabu;
    private SharedPreferences data;

    /**
     * Created once in initView and shown by the publish image; getUserMessage fills it through
     * setData after each successful response, so a tap before the first response shows it before
     * setData has run.
     */
    FabuDialog dialog;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always warns.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        JPushInterface.setDebugMode(false);  //日志关闭
        JPushInterface.init(getApplicationContext());     // 初始化 JPush 极光推送
        // 第一个参数是当前activity实例，第二个参数是想要设置的颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
        initListener();
    }

    //初始化控件
    private void initView() {
        // Same "DATA" preferences that getUserMessage reads token and uid from; it must be set
        // before onResume, which onCreate ensures.
        data = this.getSharedPreferences("DATA", MODE_PRIVATE);

        dialog = new FabuDialog(this);
        radioGroup = findViewById(R.id.rg_home_button);

        mian_relative = findViewById(R.id.mian_relative);
        img_fabu = findViewById(R.id.img_fabu);
        img_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        // After the activity is recreated the FragmentManager keeps fragments added under these
        // tags, and looking them up first stops setTabSelection from adding a second copy of a tab
        // over the restored one.
        fManager = getSupportFragmentManager();
        fragment1 = fManager.findFragmentByTag("tab0");
        fragment2 = fManager.findFragmentByTag("tab1");
        fragment3 = fManager.findFragmentByTag("tab2");
        fragment4 = fManager.findFragmentByTag("tab3");
        setTabSelection(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the server's session check
        // repeats each time the user returns to this screen.
        getUserMessage();
    }

    //获取用户信息
    private void getUserMessage() {


        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        // A missing token or uid is sent as an empty string rather than left out of the map.
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));

        Observable<JsonObject> userData = api.getUserData(map);

        // The request runs on the io scheduler and results arrive on the main thread, since onNext
        // shows Toasts, starts activities and updates the dialog; errors end in the empty onError
        // and leave the screen as it was.
        userData.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject1) {

                        try {
                            // Converts the Gson tree to org.json through its text so "code" can be
                            // read as a string; an absent "code" throws JSONException, which the
                            // catch only logs.
                            JSONObject jsonObject = new JSONObject(jsonObject1.toString());
                            String code = jsonObject.getString("code");

                            // Code "10001" is handled as the account being logged in elsewhere:
                            // stored user fields are overwritten through UserManager, the JPush
                            // alias is removed, a toast explains and LoginActivity starts. This
                            // activity is not finished, so it stays under the login screen. Codes
                            // other than "10001" and "1" are ignored.
                            if (code.equals("10001")) {

                                new UserManager(HomeActivity.this).setData("", "1", "1",
                                        "1", "1", "", "1", "0", "1", "1",
                                        "0", "0", "0", "", "", "",
                                        "", "");

                                JPushInterface.deleteAlias(HomeActivity.this, 0);

                                Toast.makeText(HomeActivity.this, "账号已在其他地方登陆，请重新登录！", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);

                            } else if (code.equals("1")) {

                                Gson gson = new Gson();
                                UserMessage message = gson.fromJson(jsonObject1.toString(), UserMessage.class);

                                // This local data shadows the SharedPreferences field of the same
                                // name within this block.
                                UserMessage.DataBean data = message.getData();
                                String user_uniq = data.getUser_uniq();
                                String share_links = data.getShare_links();

                                if (dialog != null) {
                                    dialog.setData(user_uniq, share_links, data.getUser_type());
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //首页 风格 个人 帖子
    private void initListener() {

        // Radio ids map to tab numbers as home to 0, pic to 2, voide to 1 and my to 3; the number
        // decides the fragment class in setTabSelection.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton_home:
                        setTabSelection(0);
                        break;
                    case R.id.radiobutton_pic:
                        setTabSelection(2);
                        break;
                    case R.id.radiobutton_voide:
                        setTabSelection(1);
                        break;
                    case R.id.radiobutton_my:
                        setTabSelection(3);
                        break;
                }
            }
        });
    }


    /**
     * Builds one transaction per call. The chosen tab is created and added under its tag the first
     * time, or shown if it exists, and hideFragments then hides every other existing tab before
     * commit. Fragments are never removed, so each keeps its state while hidden. Example: tab 0
     * then tab 2 adds HomeFragment, then adds ForumFragment and hides HomeFragment; back to 0
     * shows HomeFragment and hides ForumFragment. A number outside 0 to 3 leaves currentFregment
     * unchanged and hides all four.
     */
    public void setTabSelection(int tabNum) {
        FragmentTransaction transaction = fManager.beginTransaction();
        switch (tabNum) {
            case 0:
                //判断Fragment变量是否存在，如果存在，将其显示，隐藏其他；如果不存在，添加
                if (fragment1 == null) {
                    fragment1 = new HomeFragment();
                    transaction.add(R.id.mian_relative, fragment1, "tab0");
                } else {
                    transaction.show(fragment1);
                }
                currentFregment = fragment1;
                break;

            case 1:
                //判断Fragment变量是否存在，如果存在，将其显示，隐藏其他；如果不存在，添加
                if (fragment2 == null) {
                    fragment2 = new StylistFragment();
                    transaction.add(R.id.mian_relative, fragment2, "tab1");
                } else {
                    transaction.show(fragment2);
                }
                currentFregment = fragment2;
                break;
            case 2:

                //判断Fragment变量是否存在，如果存在，将其显示，隐藏其他；如果不存在，添加
                if (fragment3 == null) {
                    fragment3 = new ForumFragment();
                    transaction.add(R.id.mian_relative, fragment3, "tab2");
                } else {
                    transaction.show(fragment3);
                }
                currentFregment = fragment3;
                break;
            case 3:
                //判断Fragment变量是否存在，如果存在，将其显示，隐藏其他；如果不存在，添加
                if (fragment4 == null) {
                    fragment4 = new MineFragment();
                    transaction.add(R.id.mian_relative, fragment4, "tab3");
                } else {
                    transaction.show(fragment4);
                }
                currentFregment = fragment4;
                break;
            default:
                break;
        }
        // 隐藏其他的Fragment
        hideFragments(transaction, tabNum);
        //提交事务
        transaction.commit();

    }

    //隐藏多余的Fragment
    private void hideFragments(FragmentTransaction transaction, int tabNum) {

        // Null checks skip tabs never created; the tabNum test keeps the tab just added or shown
        // visible in the same transaction.
        if (fragment1 != null && 0 != tabNum) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null && 1 != tabNum) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null && 2 != tabNum) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null && 3 != tabNum) {
            transaction.hide(fragment4);
        }


    }


    //用户 打开应用的次数
    private int openAppNumbers() {
        // Returns the stored open count plus one; this method writes nothing back.
        return SharedUtils.getAppNumbaer(HomeActivity.this) + 1;
    }


    //虚拟按键设置
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within 2000 ms of the last warning finishes the activity and ends the
        // process with System.exit(0); otherwise it warns and restarts the window. Example:
        // warning at 10000 ms, press at 11500 gives 1500 and exits, press at 12500 gives 2500 and
        // warns again. Returning true consumes the key either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出设计吧", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




}
