/*
 * Lets the user supply one image from the camera or the gallery, crop it, and pass the cropped
 * file on with three text values received from the previous screen. Either box opens a bottom
 * sheet, and the chosen source answers in onActivityResult. That method picks a random output path
 * and calls startPhotoZoom, and the crop result then starts SureActivity and closes this screen.
 * photoUri carries the camera target from the sheet to the crop step, and imagePath carries the
 * crop output path to the final intent.
 */
package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpImageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout one_box;
    private RelativeLayout two_box;
    private ImageView return_;
    private String danwei;
    private String hangye;
    private String shouji;

    /**
     * Request codes that onActivityResult switches on to tell capture, crop and gallery results
     * apart.
     */
    private static final int RESULT_CAMERA_IMAGE = 1;   // 拍照
    private static final int RESULT_CAMERA_IMAGE_CROP = 2;   // 剪切
    private static final int RESULT_CAMERA_IMAGE_TU = 3;    // 图库

    /**
     * MediaStore row the camera writes into; startPhotoZoom reuses it when it is given no uri.
     */
    private Uri photoUri;
    private String imagePath;
    private String IMAGE_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_image);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        hangye = getIntent().getStringExtra("hangye");
        danwei = getIntent().getStringExtra("danwei");
        shouji = getIntent().getStringExtra("shouji");

        one_box = (RelativeLayout) findViewById(R.id.one_box);
        two_box = (RelativeLayout) findViewById(R.id.two_box);
        return_ = (ImageView) findViewById(R.id.return_);
        one_box.setOnClickListener(this);
        two_box.setOnClickListener(this);
        return_.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            // Both boxes do the same thing: on API 23+ they ask for storage permission, then open
            // the sheet at once without waiting for the user's answer.
            case R.id.one_box:
                verifyStoragePermissions();
                showPopueWindow();
                break;
            case R.id.two_box:
                verifyStoragePermissions();
                showPopueWindow();
        }
    }

    /*动态权限*/
    private static String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Below API 23 permissions are granted at install time, so the runtime check and the request
     * with code 101 only happen from API 23 up.
     */
    public void verifyStoragePermissions() {
        //检测是否有写的权限
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                requestPermissions(PERMISSIONS_STORAGE, 101);
            }
        }
    }


    private void showPopueWindow() {
        View contentView = View.inflate(this, R.layout.popupwindow_camera_need, null);

        TextView tuku = (TextView) contentView.findViewById(R.id.btn_pop_album);
        TextView paizhao = (TextView) contentView.findViewById(R.id.btn_pop_camera);
        TextView cancle = (TextView) contentView.findViewById(R.id.btn_pop_cancel);
        //弹出pop的宽
        int width = getResources().getDisplayMetrics().widthPixels;
        //弹出pop的高
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 4;
        // The sheet is full width and three quarters of the screen height; for example, 1920 px
        // gives 1920*3/4 = 1440 px.
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        tuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button with id btn_pop_album starts camera capture. Without camera
                // permission it only requests it with code 1, and the user has to tap again after
                // granting.
                if (ContextCompat.checkSelfPermission(UpImageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpImageActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //设置图片名称
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String date = dateFormat.format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, date);
                    // Inserting an image row titled with the timestamp gives a content uri that
                    // the camera fills through EXTRA_OUTPUT, so the full-size photo is stored
                    // there instead of coming back as a thumbnail.
                    photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, RESULT_CAMERA_IMAGE);
                }
                popupWindow.dismiss();
            }
        });
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The btn_pop_camera button opens the gallery picker, and the picked content uri
                // comes back in data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_CAMERA_IMAGE_TU);
                popupWindow.dismiss();

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Restores full opacity whenever the sheet closes, whether by a button, an outside tap or
        // back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置弹窗背景透明度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CAMERA_IMAGE://拍照成功的回调
                // Goes ahead when either an intent came back or the result is RESULT_OK; the image
                // is taken from photoUri, not from data.
                if (data != null || resultCode == RESULT_OK) {
                    // 随机生成照片名称
                    IMAGE_NAME = ((int) ((Math.random() * 9 + 1) * 100000)) + ".jpg";
                    // The crop output goes to this file in the external storage root; imagePath
                    // must be set before startPhotoZoom, which builds EXTRA_OUTPUT from it.
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    startPhotoZoom(photoUri);
                }
                break;
            case RESULT_CAMERA_IMAGE_TU:
                //相册中选择成功的回调
                if (data != null && resultCode == RESULT_OK) {
                    // 随机生成照片名称
                    IMAGE_NAME = ((int) ((Math.random() * 9 + 1) * 100000)) + ".jpg";
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    startPhotoZoom(data.getData());
                }
                break;
            case RESULT_CAMERA_IMAGE_CROP: //剪切图片成功的回调
                // Forwards the three values from the previous screen and the cropped file path to
                // SureActivity, then finishes so back does not return here.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(getApplicationContext(), SureActivity.class);
                    intent.putExtra("hangye", hangye);
                    intent.putExtra("danwei", danwei);
                    intent.putExtra("shouji", shouji);
                    intent.putExtra("uri", imagePath);//裁剪后图片的路径
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    // 剪切照片
    private void startPhotoZoom(Uri uri) {
        //没有传入图片时使用拍照的图片
        if (uri == null) {
            // A null uri falls back to the camera target; if that is also null, the crop intent is
            // sent with a null data uri.
            if (photoUri != null) {
                uri = photoUri;
            }
        }
        // Uses the system crop action. return-data false together with EXTRA_OUTPUT makes the
        // cropper write a JPEG to imagePath instead of returning a bitmap in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File((imagePath))));
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }
}
