/*
 * Shows a swipeable, zoomable gallery of inspiration images passed in through the launching
 * Intent, with actions for the current image: opening its source case, comments, collecting or
 * uncollecting, saving it to storage, and sharing. The list of Cats items and the starting index
 * come from Intent extras. Each page change fills the comment and collection counters from the
 * cached item fields, or from a details request whose reply is written back into the same item.
 * Collect and uncollect replies update the item they started on. Saving downloads http images on a
 * worker thread that reports through a main-looper Handler, and copies other paths directly.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ShareDialog;
import com.example.tz.tuozhe.Utils.Tools;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.dialog.PictureDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoView;

public class LinggankuDetailActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.lingganku_yuanwenlianjie)
    TextView linggankuYuanwenlianjie;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.lingganku_comment)
    ImageView linggankuComment;
    @BindView(R.id.shoucang_count)
    TextView shoucangCount;
    @BindView(R.id.lingganku_shoucang)
    ImageView linggankuShoucang;
    @BindView(R.id.lingganku_down)
    ImageView linggankuDown;
    @BindView(R.id.lingganku_share)
    ImageView linggankuShare;
    /**
     * Shared by the adapter, the page listener and every network callback, which all read and
     * change the same Cats objects, so counts fetched or changed once are reused when the page is
     * shown again.
     */
    private List<Cats> mItemBeanList;
    /**
     * Starting page from the "p" extra, default 0. It must be a valid index into the list, or the
     * get in onCreate throws.
     */
    private int index = 0;
    /**
     * Image address of the current page, kept in step by onPageSelected and handed to the share
     * dialog as its picture.
     */
    private String logo = "";
    private SharedPreferences data;
    /**
     * Read once in onCreate and used only by getToday. Other handlers reread "token" from
     * preferences on each tap, so a login made after this screen opens reaches them but not the
     * details request.
     */
    private String token = "";
    /**
     * Target directory for non-http images, passed to PictureFileUtils.createDir when saving.
     */
    private String directory_path;
    private RxPermissions rxPermissions;
    private loadDataThread loadDataThread;
    /**
     * Loading dialog owned by showPleaseDialog and dismissDialog. showPleaseDialog dismisses the
     * previous one before replacing it, so at most one is referenced here.
     */
    protected PictureDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingganku_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        ButterKnife.bind(this);
        // 图片下载目录
        directory_path = getIntent().getStringExtra("directory_path");
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        token = data.getString("token", "");
        // Unchecked cast: the "cat" extra must hold a List of Cats. A null extra makes the get on
        // the next line throw.
        mItemBeanList = (List<Cats>) getIntent().getSerializableExtra("cat");
        index = getIntent().getIntExtra("p", 0);
        logo = mItemBeanList.get(index).getImg();
        viewPager.setAdapter(new MyImageAdapter(mItemBeanList, this));
        viewPager.setCurrentItem(index);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                logo = mItemBeanList.get(position).getImg();
                // Both counts being zero is treated as not yet loaded. Otherwise the cached values
                // are shown with no request. An item whose real counts are both zero is therefore
                // requested again on every selection.
                if (mItemBeanList.get(position).getComment_count() != 0 || mItemBeanList.get(position).getCollection_number() != 0) {
                    commentCount.setText(mItemBeanList.get(position).getComment_count() + "");
                    shoucangCount.setText(mItemBeanList.get(position).getCollection_number() + "");
                    // An is_collect of "0" shows the empty icon; any other value shows the filled
                    // one.
                    if (mItemBeanList.get(position).getIs_collect().equals("0")) {
                        linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                    } else {
                        linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                    }
                } else {
                    getToday(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added after setCurrentItem, so it never fires for the first page; that
        // page's counters are fetched here instead.
        getToday(index);
    }

    @OnClick({R.id.lingganku_yuanwenlianjie, R.id.lingganku_comment, R.id.lingganku_shoucang, R.id.lingganku_down, R.id.lingganku_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lingganku_yuanwenlianjie:
                // An empty stored token means the user is not logged in, so the login screen opens
                // and nothing else happens.
                if (data.getString("token", "").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    Tools.showInfo(this, "请先登录");
                    return;
                }
                // A vip value of "0" shows the upgrade prompt instead of the case. Any other
                // value, including a missing one (read as empty), opens the case for the current
                // page with respectively "1".
                if (data.getString("vip", "").equals("0")) {
                    linggankuDown.setClickable(true);
                    Dialog();
                } else {
                    Intent intent = new Intent(this, Case_ParticularsOwner.class);
                    intent.putExtra("id", mItemBeanList.get(viewPager.getCurrentItem()).getId());
                    intent.putExtra("respectively","1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.lingganku_comment:
                // Unlike the other actions, comments open without a login check, for the current
                // page's id with type "1".
                Intent intent = new Intent(getApplicationContext(), CaseCommentActivity.class);
                intent.putExtra("id", mItemBeanList.get(viewPager.getCurrentItem()).getId());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.lingganku_shoucang:

                if (data.getString("token", "").isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The cached is_collect flag picks the direction, so it must match the server.
                    // getToday and the collect and uncollect replies keep it in step.
                    if (mItemBeanList.get(viewPager.getCurrentItem()).getIs_collect().equals("0")) {
                        collectcase();
                    } else {
                        uncollectcase();
                    }
                }

                break;
            case R.id.lingganku_down:
                // Saving requires a token. The analytics event is logged before the download
                // starts.
                if (!data.getString("token", "").equals("")) {
                    MobclickAgent.onEvent(getApplicationContext(), "event_inspiration_saveimage", "灵感库-保存图片");
                    downPic();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                    Tools.showInfo(this, "请先登录");
                }

                break;
            case R.id.lingganku_share:
                // Sharing needs no login.
                showPopueWindow();
                break;
        }
    }


    // 验证是否有读写内存卡权限(android6.0以上的需求)
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When write access is missing, both storage permissions are requested with code 1. The
        // result is not awaited here; downPic takes the outcome from RxPermissions.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            // 申请打开内存卡权限
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }


    /**
     * Does nothing when no dialog is showing. Any exception from dismiss is printed and swallowed,
     * so callers never see it.
     */
    protected void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 开一个异步线程用来下载图片
    public class loadDataThread extends Thread {

        /**
         * Remote image address to download, as passed in by downPic.
         */
        private String path;

        public loadDataThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                // Exceptions other than IOException, such as a bad index from the suffix parsing,
                // are caught here and printed, so no success message reaches the handler.
                showLoadingImage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * @param path activity中开启一个异步线程调用此方法 loadDataThread.start()
     */

    public void showLoadingImage(String path) {

        try {
            // 后缀取自查询串之前的部分，下载当前显示的图片
            String noQuery = path.indexOf('?') >= 0 ? path.substring(0, path.indexOf('?')) : path;
            String houzhui = noQuery.substring(noQuery.lastIndexOf("."));
            URL url = new URL(path);

            // 图片保存的路径
            String fileName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧/" + System.currentTimeMillis() + houzhui;
            // The DCIM subfolder is created when it is absent or is not a directory. Each saved
            // file is named by the current time in milliseconds plus the suffix, so repeated saves
            // of one image get separate files.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧/");
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            int byteread = 0;

            // 开始下载
            byte[] buffer = new byte[1024 * 8];
            long start = System.currentTimeMillis();
            BufferedInputStream bis = new BufferedInputStream(url.openStream());
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));

            // Copies in 8 KB chunks until read returns -1 at end of stream. A read of 0 bytes
            // still loops.
            while ((byteread = bis.read(buffer)) > -1) {
                bos.write(buffer, 0, byteread);
            }

            bis.close();
            bos.flush();
            bos.close();
            // The saved path is passed as what 200 to the main-looper handler, because the toast,
            // media scan and view changes must run on the UI thread.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = fileName;
            handler.sendMessage(msg);
        } catch (IOException e) {
            // Network or file errors end here with no handler message, so neither the success
            // toast nor the media scan happens.
            linggankuDown.setClickable(true);
            e.printStackTrace();
        }

    }

    /**
     * Both storage permissions are requested together by verifyStoragePermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    //请求状态码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Bound to the main looper, so messages posted from the download thread are handled on the UI
     * thread. Only code 200 is handled; other codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    String imgpath = (String) msg.obj;
                    Toast.makeText(LinggankuDetailActivity.this, "图片保存成功至\n" + imgpath, Toast.LENGTH_SHORT).show();
                    // The scan broadcast asks the media scanner to index the new file so gallery
                    // apps can list it.
                    LinggankuDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgpath))));
                    dismissDialog();
                    linggankuDown.setClickable(true);
                    break;
            }
        }

    };

    /**
     * 设置加载等待页
     */
    protected void showPleaseDialog() {
        // Skips showing while the activity is finishing, to avoid attaching a dialog to a window
        // that is going away.
        if (!isFinishing()) {
            dismissDialog();
            dialog = new PictureDialog(this);
            dialog.show();
        }
    }

    /**
     * The local dialog shadows the loading-dialog field, so the dismiss calls here close only this
     * prompt. Cancel just closes it. Confirm starts the activity for action "com.tuozhe.vip" with
     * viptime "0", then finishes this screen.
     */
    public void Dialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.type_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(inflate);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        inflate.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.tuozhe.vip");
                intent.putExtra("viptime", "0");
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downPic() {
        // The loading dialog is shown before the permission result arrives. If permission is
        // denied, the denial branch below dismisses it.
        showPleaseDialog();
        verifyStoragePermissions(this);
        // Created once on the first save tap and reused for later ones.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // When granted, a fresh loading dialog replaces the first one. Addresses that
                // PictureMimeType treats as http are downloaded on a new thread. Anything else is
                // treated as a local path and copied at once into directory_path under a
                // timestamped .jpg name.
                if (aBoolean) {

                    showPleaseDialog();
                    if (PictureMimeType.isHttp(mItemBeanList.get(viewPager.getCurrentItem()).getImg())) {
                        loadDataThread = new loadDataThread(mItemBeanList.get(viewPager.getCurrentItem()).getImg());
                        // 开启线程下载图片
                        loadDataThread.start();
                    } else {

                        try {
                            String boxPath = PictureFileUtils.createDir(LinggankuDetailActivity.this, System.currentTimeMillis() + ".jpg", directory_path);
                            PictureFileUtils.copyFile(mItemBeanList.get(viewPager.getCurrentItem()).getImg(), boxPath);
                            Toast.makeText(LinggankuDetailActivity.this, "图片保存成功至\n" + boxPath, Toast.LENGTH_SHORT).show();
                            dismissDialog();
                            linggankuDown.setClickable(true);
                        } catch (IOException e) {
                            Toast.makeText(LinggankuDetailActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                            linggankuDown.setClickable(true);
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();

                } else {
                    dismissDialog();
                    Toast.makeText(LinggankuDetailActivity.this,
                            "读取内存卡权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * The item is captured before the request, so the reply updates the item that was shown when
     * the button was tapped, even if the user has swiped since. Type "7" is sent with the id,
     * token and package name.
     */
    private void collectcase() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        final Cats item = mItemBeanList.get(viewPager.getCurrentItem());
        Map<String, String> mpa = new HashMap<>();
        mpa.put("version", Version.PackageName(getApplicationContext()));
        mpa.put("token", data.getString("token", ""));
        mpa.put("id", mItemBeanList.get(viewPager.getCurrentItem()).getId());
        mpa.put("type", "7");
        apiRet.getCollect(mpa)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            // Only code "1" counts as success. Other codes, and failures that
                            // reach the empty onError, leave the item and the UI unchanged with no
                            // message.
                            if (code.equals("1")) {
                                item.setIs_collect("1");
                                // The count is bumped locally, e.g. 12 becomes 13, instead of
                                // being fetched again.
                                item.setCollection_number(item.getCollection_number() + 1);
                                // Reference comparison with the page shown now. If it differs,
                                // only the cached item changes, and onPageSelected shows the new
                                // values when that page returns.
                                if (item == mItemBeanList.get(viewPager.getCurrentItem())) {
                                    linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                                    shoucangCount.setText(item.getCollection_number() + "");
                                }
                                Toast.makeText(LinggankuDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Mirror of collectcase using the cancel endpoint: the same parameters, the same rule that
     * only code "1" counts, and the same rule that the captured item is updated.
     */
    private void uncollectcase() {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        final Cats item = mItemBeanList.get(viewPager.getCurrentItem());
        Map<String, String> mpa = new HashMap<>();
        mpa.put("version", Version.PackageName(getApplicationContext()));
        mpa.put("token", data.getString("token", ""));
        mpa.put("id", mItemBeanList.get(viewPager.getCurrentItem()).getId());
        mpa.put("type", "7");
        apiRet.getCancelCollect(mpa)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                item.setIs_collect("0");
                                // Local decrement, e.g. 13 becomes 12. It relies on the cached
                                // flag having been "1", as onViewClicked checks.
                                item.setCollection_number(item.getCollection_number() - 1);
                                if (item == mItemBeanList.get(viewPager.getCurrentItem())) {
                                    linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                                    shoucangCount.setText(item.getCollection_number() + "");
                                }
                                Toast.makeText(LinggankuDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Fetches comment count, collection count and collect flag for the item at p. It stores them
     * in that item and fills the counters and icon from them.
     */
    public void getToday(int p) {

        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> mpa = new HashMap<>();
        mpa.put("version", Version.PackageName(this));
        mpa.put("token", token);
        // The index p is captured by the callback, so the reply is written to the item requested,
        // not to whichever page is current.
        mpa.put("id", mItemBeanList.get(p).getId());
        apiRet.getInspirationDetails(mpa)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject s) {
                        try {
                            JSONObject response = new JSONObject(s.toString());
                            // This local data shadows the preferences field. A missing key throws
                            // JSONException, which is printed; fields set before it stay set and
                            // the later fields and views are not updated.
                            JSONObject data = response.getJSONObject("data");
                            mItemBeanList.get(p).setComment_count(data.getInt("comment_count"));
                            mItemBeanList.get(p).setCollection_number(data.getInt("collection_number"));
                            mItemBeanList.get(p).setIs_collect(data.getString("is_collect"));
                            commentCount.setText(mItemBeanList.get(p).getComment_count() + "");
                            shoucangCount.setText(mItemBeanList.get(p).getCollection_number() + "");
                            if (mItemBeanList.get(p).getIs_collect().equals("0")) { // 没收藏
                                linggankuShoucang.setImageResource(R.drawable.lingganku_shoucang);
                            } else {
                                linggankuShoucang.setImageResource(R.drawable.shouchangtt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示分享对话框
     */
    private void showPopueWindow() {
        // Title and description are fixed texts. The picture is the logo field, and the link is
        // the current item's url.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setShareDate("【设计灵感】灵感库", "【灵感——推动室内设计行业发展】", logo,
                mItemBeanList.get(viewPager.getCurrentItem()).getUrl());
        shareDialog.show();
    }


    /**
     * Builds one PhotoView per page, loading the item's image with Glide. Tapping an image closes
     * the activity.
     */
    class MyImageAdapter extends PagerAdapter {
        private List<Cats> imageUrls;
        private AppCompatActivity activity;

        public MyImageAdapter(List<Cats> imageUrls, AppCompatActivity activity) {
            this.imageUrls = imageUrls;
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String img = imageUrls.get(position).getImg();
            PhotoView photoView = new PhotoView(activity);

            Glide.with(activity).load(img)
                    .into(photoView);
            container.addView(photoView);
            // 照片点击事件
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinggankuDetailActivity.this.finish();
                }
            });
            return photoView;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same PhotoView that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged instead of
            // keeping existing views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so matching is a plain
            // identity check.
            return view == object;
        }
    }



}
