/*
 * Shows the settings screen and routes each row tap to its action: logout, account page, about
 * page, feedback, system sound settings, cache clearing, update check or the privacy agreement.
 * Login state is read from the "DATA" preferences under "token", and an empty token counts as
 * logged out. The update check runs a request on an IO thread, handles the result on the main
 * thread, and may open a full-screen popup that links to the app-market listing. Cache size is
 * shown when the screen opens and read again after each clear.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.ZhengShuActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DataCleanManager;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    private TextView act_title;
    private TextView logout;
    private RelativeLayout account_number,in_regard_to,feedback,dynamic,cache,updata,yinsi;
    /**
     * Holds the last "force_renewal" value from the update response. It starts empty and is
     * overwritten on each successful response.
     */
    private String force_renewal = "";
    /**
     * The "DATA" preferences, set in initview before any click handler can read it.
     */
    private SharedPreferences data;
    private TextView cache_number;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        act_title = (TextView) findViewById(R.id.act_title);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        act_title.setText("设置");
        initview();
    }

    /**
     * Binds the views, loads the current cache size and makes this activity the single click
     * listener for every row, so onClick tells the rows apart by view id.
     */
    private void initview() {
        data  = getSharedPreferences("DATA", MODE_PRIVATE);
        token = data.getString("token", "");
        logout = (TextView) findViewById(R.id.logout);
        account_number = (RelativeLayout) findViewById(R.id.account_number);
        in_regard_to = (RelativeLayout) findViewById(R.id.in_regard_to);
        feedback = (RelativeLayout) findViewById(R.id.feedback);
        dynamic = (RelativeLayout) findViewById(R.id.dynamic);
        cache_number = (TextView) findViewById(R.id.cache_number);
        cache = (RelativeLayout) findViewById(R.id.cache);
        updata = (RelativeLayout) findViewById(R.id.updata);
        yinsi = (RelativeLayout) findViewById(R.id.yinsi);
        // If reading the cache size throws, the label keeps whatever text the layout gave it.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
            cache_number.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logout.setOnClickListener(this);
        account_number.setOnClickListener(this);
        in_regard_to.setOnClickListener(this);
        feedback.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        cache.setOnClickListener(this);
        updata.setOnClickListener(this);
        yinsi.setOnClickListener(this);
    }

    /**
     * Reads the token from preferences at click time, not from the token field, so the check
     * reflects the current login state. If logged out, it only shows a toast. Otherwise it deletes
     * the JPush alias with sequence 0, resets the stored user data and closes the screen.
     */
    public void Dialog() {
        String string = data.getString("token", "");
        if (string.isEmpty()) {
            Toast.makeText(this, "您还没有登录！", Toast.LENGTH_SHORT).show();
        } else {
            UserManager userManager = new UserManager(getApplicationContext());
            JPushInterface.deleteAlias(getApplicationContext(), 0);
            // reset the stored user data to logged-out defaults
            userManager.setData("", "1","1", "1", "1", "", "1", "0", "1", "1"
                    , "0", "0", "0","","","","","");
            Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the update popup. The url argument is the "content" string from the update response
     * and is loaded as an image. The popup fills the screen and is centred on the window's decor
     * view.
     */
    public void setPopupwindow(final String url) {
        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.updata_dialog_set, null);
        final FixNPopWindow popupWindow = new FixNPopWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ImageView imageView= (ImageView) view.findViewById(R.id.image_updata);
        Glide.with(getApplicationContext()).load(url).into(imageView);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Opens this package's page through the market: scheme. If no app can handle
                    // the intent, the exception is caught and a toast says no app market is
                    // installed.
                    Uri uri = Uri.parse("market://details?id=com.example.tz.tuozhe");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touch, focus, outside-touch and background are all set before showAtLocation, so they
        // apply when the popup appears.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one row bound in initview. An id with no case is ignored.
        switch (view.getId()) {
            case R.id.logout:
                Dialog();
                break;
            case R.id.account_number:
                // The account page opens only when a token is stored. With an empty token, the
                // user gets a "please log in first" toast instead.
                String string = data.getString("token", "");
                if (string.isEmpty()) {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, NumberActivity.class));
                }
                break;
            case R.id.in_regard_to:
                Intent intent=new Intent(this, WeActivity.class);
                startActivity(intent);
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.dynamic:
                // Opens the system sound settings rather than a screen in this app.
                startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                break;
            case R.id.cache:
                // Clears the cache first and then reads the size again, so the label shows what is
                // left after clearing.
                DataCleanManager.clearAllCache(getApplicationContext());
                try {
                    String totalCacheSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
                    cache_number.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
                break;
            case R.id.updata:
                upData();
                break;
            case R.id.yinsi:
                // Passes the privacy-agreement URL constant under the "xieyi" extra for
                // ZhengShuActivity to read.
                Intent yinsi=new Intent(getApplicationContext(), ZhengShuActivity.class);
                yinsi.putExtra("xieyi",UrlUtils.YINSI_XIEYI);
                startActivity(yinsi);
                break;
        }
    }

    /**
     * Sends the installed version under "version" and decides from the response whether to show
     * the update popup or the up-to-date toast. A failed request reaches the empty onError and
     * shows nothing.
     */
    public void upData() {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        appService.getKongVersion(map)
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
                            // The Gson JsonObject is turned into a string and parsed again with
                            // org.json. The local data object here hides the preferences field of
                            // the same name.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject data = jsonObject.getJSONObject("data");
                            force_renewal = data.getString("force_renewal");
                            // "1" or "2" means a newer version is available
                            if(force_renewal.equals("1")||force_renewal.equals("2")){
                                String content = data.getString("content");
                                setPopupwindow(content);
                            }else{
                                ShowToast("当前已是最新版本");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
