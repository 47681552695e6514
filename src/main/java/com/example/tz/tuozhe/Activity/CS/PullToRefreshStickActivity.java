/*
 * Shows a user profile fetched from getStylist for the id in the "uid" intent extra, using the
 * session token stored in the "DATA" preferences. When the response arrives, the header is filled
 * in: avatar, name, background and follow button. Only after that does setView build the three-tab
 * pager, so the tabs never exist before a successful answer. The follow button switches between
 * Attention and Cencel, and both depend on the uid and follows fields that the response sets.
 * Changing the background runs three steps in order: pick, crop to a random file, then upload in
 * onPush, with imagePath carrying the file between them.
 */
package com.example.tz.tuozhe.Activity.CS;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.GuanZhuActivity;
import com.example.tz.tuozhe.Adapter.FragmentsViewPagerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.StylistHomeBean;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gxz.PagerSlidingTabStrip;
import com.gxz.library.StickyNavLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 造型师主页
 *
 */

public class PullToRefreshStickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The tab strip, pager and sticky layout are looked up in initview but are wired together only
     * in setView, after data arrives.
     */
    PagerSlidingTabStrip pagerSlidingTabStrip;
    ViewPager viewPager;
    StickyNavLayout stickyNavLayout;
    private ImageView guanzhu;
    /**
     * Follow state from the server, compared with "0" and "1" below. It is null until getData's
     * response arrives, and Attention and Cencel flip it on success.
     */
    private String follows;
    /**
     * The "DATA" preferences that hold the token, uid and follow counts. A local of the same name
     * hides this field inside getData's onNext and inside onActivityResult.
     */
    private SharedPreferences data;
    private TextView dan_number_ziji, fans_number_ziji, title_text;
    //背景图片
    private ImageView bg_iamge;
    //更换背景
    private ImageView bg_sty;
    private ImageView head_image;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
     * gallery pick, 2 for the crop screen.
     */
    private static final int RESULT_CAMERA_IMAGE_TU = 1;
    private static final int RESULT_CAMERA_IMAGE_CROP = 2;
    /**
     * Crop target file. It is set in the gallery branch of onActivityResult before the crop
     * starts, and read again by onPush once the crop returns.
     */
    private String imagePath;
    /**
     * Profile owner's id from the response. It is compared with the stored uid to tell whether the
     * page is the viewer's own, and it is sent as follow_id.
     */
    private String uid;
    private String background_image;
    /**
     * Display part of the last response; showPopueWindow reads the address from it.
     */
    private StylistHomeBean.DataBean.DisplayBean display;
    /**
     * Null until the response arrives, which is what the share branch of onClick checks.
     */
    private String user_details;
    private String nick_name;
    private String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_pull_to_refresh);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stick);

        head_image = (ImageView) findViewById(R.id.head_image);
        title_text = (TextView) findViewById(R.id.title_text);
        guanzhu = (ImageView) findViewById(R.id.guanzhu);

        ImageView transmit = (ImageView) findViewById(R.id.transmit);

        dan_number_ziji = (TextView) findViewById(R.id.dan_number_ziji);
        fans_number_ziji = (TextView) findViewById(R.id.fans_number_ziji);
        RelativeLayout guanzhu_ziji = (RelativeLayout) findViewById(R.id.guanzhu_ziji);
        RelativeLayout fensi_ziji = (RelativeLayout) findViewById(R.id.fensi_ziji);

        //背景图片
        bg_sty = (ImageView) findViewById(R.id.bg_sty);
        bg_iamge = (ImageView) findViewById(R.id.bg_iamge);
        head_image.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        transmit.setOnClickListener(this);
        guanzhu_ziji.setOnClickListener(this);
        fensi_ziji.setOnClickListener(this);
        bg_sty.setOnClickListener(this);
        // Called last because the response callback writes into the views bound above.
        getData();
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        // The id comes from the "uid" intent extra, the same extra that setView hands to the
        // fragments.
        map.put("id", getIntent().getStringExtra("uid"));
        // The request runs on io threads and its callbacks on the main thread, so onNext may touch
        // views directly. onError is empty, so a failed request leaves the page unfilled.
        service.getStylist(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    // Code "10001" clears the saved user data, deletes the push alias, shows a
                    // re-login toast and opens LoginActivity. Returning here means the page stays
                    // unfilled.
                    if (js.getString("code").equals("10001")) {
                        UserManager userManager = new UserManager(getApplicationContext());
                        //本地数据清除
                        userManager.setData("", "1", "1", "1", "1", "", "1", "0", "1", "1", "0", "0", "0", "", "", "", "", "");
                        JPushInterface.deleteAlias(getApplicationContext(), 0);
                        Toast.makeText(getApplicationContext(), "账号已在其他地方登陆，请重新登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StylistHomeBean stylistHomeBean = new Gson().fromJson(jsonObject.toString(), StylistHomeBean.class);
                // This local hides the preferences field, which is why the owner check below has
                // to use PullToRefreshStickActivity.this.data.
                StylistHomeBean.DataBean data = stylistHomeBean.getData();
                display = data.getDisplay();
                GlideUtil.displayRoundImage_head(getApplicationContext(), display.getAvatar(), head_image, 70);
                title_text.setText(display.getNick_name());
                follows = display.getFollows();
                //背景图片
                background_image = display.getBackground_image();
                // An empty background string leaves whatever image the layout already shows.
                if (!background_image.isEmpty()) {
                    GlideUtil.displayImage(getApplicationContext(), background_image, bg_iamge);
                }
                // Only "1" changes the drawable; any other value keeps the layout's default.
                if (follows.equals("1")) {
                    guanzhu.setBackgroundResource(R.drawable.cencelattention);
                }
                uid = display.getUid();
                // The follow button is hidden when the uid is empty or equals the stored uid. For
                // example, profile uid "42" with stored uid "42" hides it.
                if (uid.equals(PullToRefreshStickActivity.this.data.getString("uid", "")) || uid.isEmpty()) {
                    guanzhu.setVisibility(View.GONE);
                } else {
                    guanzhu.setVisibility(View.VISIBLE);
                }
                nick_name = display.getNick_name();
                avatar = display.getAvatar();
                user_details = display.getUser_details();

                String status = display.getStatus();
                // Status "3" hides the change-background button.
                if (status.equals("3")) {
                    bg_sty.setVisibility(View.GONE);
                }
                // Called only from here, so the tabs appear only after a response that is not code
                // "10001".
                setView();
            }
        });
    }

    private void setView() {
        // These counts come from the stored "follow" and "follower" preferences, defaulting to
        // "0", not from the response.
        dan_number_ziji.setText(data.getString("follow", "0"));
        fans_number_ziji.setText(data.getString("follower", "0"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        // One Bundle carrying the "id" extra is given to all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("id", getIntent().getStringExtra("uid"));
        RecycleViewFragment fragment1 = new RecycleViewFragment();
        Owner_DynamicFragment fragment2 = new Owner_DynamicFragment();
        Owner_ImageFragment fragment3 = new Owner_ImageFragment();
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragment3.setArguments(bundle);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        try {
            FragmentsViewPagerAdapter adapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
            if (adapter instanceof FragmentPagerAdapter) {
                viewPager.setAdapter(adapter);
                // A limit of 2 with three pages keeps every page alive whichever one is showing.
                viewPager.setOffscreenPageLimit(2);
                // The "index" extra picks the starting tab, or 0 if it is absent.
                viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
                pagerSlidingTabStrip.setViewPager(viewPager);
                pagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
            } else {
                finish();
                Tools.showInfo(PullToRefreshStickActivity.this, "页面异常，请重新打开");
            }
        } catch (Exception e) {
            finish();
            Tools.showInfo(PullToRefreshStickActivity.this, "页面异常，请重新打开");
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_image://头像

                break;
            case R.id.guanzhu:
                // The button is disabled to block a second follow request while one is running. It
                // is enabled again right away when no token is found, and in Attention or Cencel
                // when the server answers (code "1" or not).
                guanzhu.setClickable(false);
                // With no stored token the button is re-enabled before the login screen opens, so
                // it works again when the user comes back.
                if (data.getString("token", "").isEmpty()) {
                    guanzhu.setClickable(true);
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
                // A follows value of "0" sends a follow request and "1" sends a cancel.
                if (follows.equals("0")) {
                    Attention();
                } else if (follows.equals("1")) {
                    Cencel();
                }
                break;
            case R.id.transmit://分享
                // user_details is null until getData's response, so a tap before then is ignored.
                if (user_details == null) {
                    return;
                } else {
                    showPopueWindow();
                }
                break;
            case R.id.guanzhu_ziji://关注
                // A null uid means no response yet, and a non-matching uid means someone else's
                // page. Only the viewer's own page opens the follow list.
                if (uid != null && (uid.equals(data.getString("uid", "")) || uid.isEmpty())) {
                    startActivity(new Intent(getApplicationContext(), GuanZhuActivity.class));
                } else {
                    return;
                }
                break;
            case R.id.fensi_ziji://粉丝
                // Same own-page rule as the follow list above.
                if (uid != null && (uid.equals(data.getString("uid", "")) || uid.isEmpty())) {
                    startActivity(new Intent(getApplicationContext(), FenSiActivity.class));
                } else {
                    return;
                }

                break;
            // The permission request and the gallery pick start together, and the pick result
            // comes back with request code 1.
            case R.id.bg_sty://背景图片
                //动态权限申请
                verifyStoragePermissions();
                //跳转PICK

                startActivityForResult(new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_CAMERA_IMAGE_TU);
                break;
        }
    }

    //背景图片
    public void verifyStoragePermissions() {

        // Request code 101 tags the permission dialog.
        int REQUEST_EXTERNAL_STORAGE = 101;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the first permission not yet granted triggers one request for
            // the whole array and ends the method. Below 23 nothing is asked at runtime.
            for (String str : PERMISSIONS_STORAGE) {
                // 检查权限
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限，申请权限。
                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            }
        }
    }

    //背景图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method the data parameter hides the preferences field.
        switch (requestCode) {
            case RESULT_CAMERA_IMAGE_TU://图库

                // A cancelled pick or a missing intent does nothing.
                if (data != null && resultCode == RESULT_OK) {
                    Random random = new Random();
                    // nextDouble() in [0,1) scales to [100000, 1000000), so the name has six
                    // digits. For example, 0.5 gives 0.5*900000+100000 = 550000, and the file is
                    // 550000.jpg.
                    int fullRandom = (int) (random.nextDouble() * (9 * 100000) + 1 * 100000);
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + fullRandom + ".jpg";
                    //进行裁剪
                    startPhotoZoom(data.getData());
                }

                break;
            case RESULT_CAMERA_IMAGE_CROP://裁剪界面返回并发送
                // The crop wrote its output to imagePath through EXTRA_OUTPUT, so only the result
                // code is checked before the upload.
                if (resultCode == RESULT_OK) {
                    onPush();
                }
                break;
        }

    }

    //背景图片
    private void startPhotoZoom(Uri data) {
        // Starts an external activity through the crop action. It writes a JPEG to imagePath
        // instead of returning a bitmap (return-data false), and its result comes back as request
        // code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        //不进行人脸识别
        intent.putExtra("noFaceDetection", true);
        //输出裁剪的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(imagePath)));
        //输出格式
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }

    private void onPush() {
        // imagePath must already have been set by the gallery branch of onActivityResult.
        final File file = new File(imagePath);
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getApplicationContext()));
        // Uploads the cropped file as the multipart field "image" under a fixed file name, with
        // token and version params, to UrlUtils.PULLBG.
        OkHttpUtils.post()
                .addFile("image", "agguigu-afu.jpe", file)
                .url(UrlUtils.PULLBG)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject js = new JSONObject(response);
                            String code = js.getString("code");
                            // On code "1" the local file is shown as the new background without
                            // reloading it from the server. Other codes, failed requests and parse
                            // errors change nothing.
                            if (code.equals("1")) {
                                Glide.with(getApplicationContext()).load(file).into(bg_iamge);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    //弹出分享的view
    private void showPopueWindow() {
        // display is set by the same response that sets user_details, which the share branch
        // checks before calling here.
        ShareDialog shareDialog = new ShareDialog(PullToRefreshStickActivity.this);
        shareDialog.setShareDate(nick_name, display.getAddress(), avatar, user_details);
        shareDialog.show();

    }


    /**
     * 功能：bitmap转byte
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int maxkb) {
        // It first encodes as PNG at quality 100. While the byte length stays above maxkb, the
        // loop re-encodes as JPEG at falling quality, comparing the raw byte count with maxkb as
        // given.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length > maxkb) {  //循环判断压缩后图片是否大于maxkb,大于继续压缩
            // The qualities tried are 100, 90 and so on down to 20. After the pass at 20, options
            // becomes 10 and the loop breaks, so the result can still be larger than maxkb.
            if (options == 10) {
                break;
            } else {
                baos.reset();//重置baos即清空baos
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }
        }
        return baos.toByteArray();
    }


    /**
     * Every override only calls the base class, so page changes add no behavior beyond the tab
     * strip's own handling.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    /**
     * 关注
     */
    private void Attention() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        // follow_id is the profile uid from getData's response.
        map.put("follow_id", uid);
        service.getAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    String code = js.getString("code");
                    // Re-enabled before the code check, so a refused request still lets the user
                    // tap again.
                    guanzhu.setClickable(true);
                    // On success follows becomes "1" and the button shows the cancel drawable. The
                    // server message is toasted whatever the code, as long as the JSON parses.
                    if (code.equals("1")) {
                        follows = "1";
                        guanzhu.setBackgroundResource(R.drawable.cencelattention);
                    }
                    ShowToast(js.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 取消关注
     */
    private void Cencel() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid);
        // Same parameters as Attention, sent to the cancel endpoint.
        service.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new rx.Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject js = new JSONObject(jsonObject.toString());
                    String code = js.getString("code");
                    guanzhu.setClickable(true);
                    // Mirrors Attention: success sets follows to "0" and restores the attention
                    // drawable, so the next tap sends a follow request.
                    if (code.equals("1")) {
                        follows = "0";
                        guanzhu.setBackgroundResource(R.drawable.attention);
                    }
                    ShowToast(js.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
