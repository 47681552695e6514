/*
 * Shows the launch screen. On the very first run a consent dialog must be accepted before
 * analytics setup, the launch image request and the countdown start; on later runs the request and
 * countdown start at once. getData asks the server for a launch image; if one comes back it is
 * shown with a tappable countdown label, and a tap opens HomeActivity plus a screen chosen by the
 * entry's type. The countdown is a Timer whose Time task decrements i each second and posts CODE
 * to mHandler, which updates the label on the main thread and opens HomeActivity when i reaches 0.
 * Skip, image tap and countdown each leave by starting HomeActivity and finishing.
 */
package com.example.tz.tuozhe.View;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Topic.TopicActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.LogUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.Utils.YinsiDialog;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//启动页
public class SplashActivity extends Activity {

    /**
     * Message codes for mHandler: SEND starts the countdown, and CODE reports one tick.
     */
    private static final int SEND = 1;

    private ImageView ivSplash;
    private TextView time;//倒计时;
    private Timer timer;
    /**
     * Seconds left. With a 1000 ms delay and period the label reads 2S, 1S, then 0S, and
     * HomeActivity opens about three seconds after SEND.
     */
    private int i = 3; //初始化数值
    private static final int CODE = 2;
    private ImageView bg_tu;
    private ImageView start;

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Bound to the main looper so messages posted from the Timer thread are handled where views
     * may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND:
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // The first tick comes 1000 ms after SEND, then one every 1000 ms until
                    // cancelled.
                    timer.schedule(new Time(), 1000, 1000);
                    break;

                case CODE:
                    time.setText(i + "S 跳过");

                    // Only i == 0 ends the countdown; on each earlier tick just the label changes.
                    if (i == 0 && timer != null) {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        // A null timer means skip or the image tap has already left this screen.
                        timer.cancel();
                        finish();
                    }
                    break;


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_splash);

        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        time = findViewById(R.id.time);

        ivSplash = findViewById(R.id.ivSplash);
        bg_tu = findViewById(R.id.bg_tu);
        start = findViewById(R.id.start);

        // Skip opens HomeActivity at once, then cancels and clears the Timer so a queued tick
        // cannot open HomeActivity again, and finishes.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                finish();
            }
        });

        // On a first run the countdown and image request wait until the dialog is accepted.
        if (isOpenOne()) {
            try {
                YinsiDialog dialog = new YinsiDialog(SplashActivity.this);
                // Declining only finishes; isFirstRun stays true, so the dialog appears again on
                // the next launch.
                dialog.Cancel(v -> finish());
                dialog.OK(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);
                        SharedPreferences.Editor edit = share.edit();
                        // commit writes synchronously, so the flag is stored before the setup
                        // below runs.
                        edit.putBoolean("isFirstRun", false);
                        //提交
                        edit.commit();

                        // Analytics and share platforms are initialised here only after consent;
                        // on later runs this class does not call this setup.
                        UMConfigure.init(SplashActivity.this, UMConfigure.DEVICE_TYPE_PHONE, null);
                        UMConfigure.setLogEnabled(LogUtil.isOutShow);
                        {
                            //微信 appid appsecret
                            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                            //QQ  appid appkey
                            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

                        }


                        // These are the same two steps as the later-run branch, so both paths end
                        // with the image request and a started countdown.
                        getData();

                        mHandler.sendEmptyMessage(SEND);

                    }
                });
                dialog.show();
            } catch (Exception e) {

            }

        } else {

            getData();
            mHandler.sendEmptyMessage(SEND);

        }

    }


    /**
     * Requests the launch image list with the app version. The countdown runs on its own, so if
     * the request fails (the empty onError) or returns an empty list, the screen still moves on
     * when i reaches 0.
     */
    private void getData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));

        Observable<JsonObject> qiDongImage = appService.getQiDongImage(map);
        qiDongImage.observeOn(AndroidSchedulers.mainThread())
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
                            JSONObject jsonObject = new JSONObject(jsonObject1.toString());
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Only the first entry is used. An empty array hides both the label
                            // and the image, leaving no skip option while the countdown continues.
                            if (data.length() != 0) {
                                time.setVisibility(View.VISIBLE);
                                ivSplash.setVisibility(View.VISIBLE);
                                JSONObject json = data.getJSONObject(0);
                                // type and content are read once and captured by the click
                                // listener; a missing key throws JSONException, which is only
                                // logged and leaves the views unchanged.
                                String type = json.getString("type");
                                String content = json.getString("content");
                                Glide.with(getApplicationContext()).load(json.getString("img")).into(ivSplash);

                                ivSplash.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // HomeActivity starts before the target, so the target
                                        // sits above it and going back from it lands on
                                        // HomeActivity. Types "1" to "5" pick the screen and the
                                        // extra name content goes under; any other type opens only
                                        // HomeActivity.
                                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));

                                        switch (type) {
                                            case "1":
                                                Intent intent0 = new Intent(getApplicationContext(), Case_ParticularsOwner.class);
                                                intent0.putExtra("id", content);
                                                intent0.putExtra("respectively", "1");
                                                startActivity(intent0);

                                                break;
                                            case "2":
                                                Intent intent1 = new Intent(getApplicationContext(), TopicActivity.class);
                                                intent1.putExtra("id", content);
                                                startActivity(intent1);
                                                break;
                                            case "3":
                                                Intent intent2 = new Intent(getApplicationContext(), TaoVideoActivity.class);
                                                intent2.putExtra("id", content);
                                                startActivity(intent2);
                                                break;
                                            case "4":
                                                Intent intent3 = new Intent(getApplicationContext(), PullToRefreshStickActivity.class);
                                                intent3.putExtra("uid", content);
                                                startActivity(intent3);
                                                break;

                                            case "5":
                                                Intent intent4 = new Intent(getApplicationContext(), BannerActivity.class);
                                                intent4.putExtra("html", content);
                                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent4);
                                                break;
                                        }

                                        // Cancelling and clearing the Timer keeps the countdown
                                        // from opening HomeActivity a second time after this tap.
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        finish();
                                    }
                                });
                            } else {
                                time.setVisibility(View.GONE);
                                ivSplash.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //获取第一次运行
    private boolean isOpenOne() {
        // Same "share" file and "isFirstRun" key that the consent OK handler sets to false; the
        // default true makes a fresh install count as a first run.
        SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);
        return share.getBoolean("isFirstRun", true);
    }


    /**
     * Runs on the Timer's own thread, so it only changes i and posts CODE rather than touching
     * views.
     */
    class Time extends TimerTask {
        @Override
        public void run() {
            i--;
            mHandler.sendEmptyMessage(CODE);
        }
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed here, so the screen can be left only through skip, the image, the
        // countdown or declining the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Drops queued SEND and CODE messages so none reach the views after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);

        }
    }
}
