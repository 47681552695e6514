/*
 * Lets the user supply a photo for a form whose values (name, number, shouji, zuzhi, geren, type)
 * arrive in the launching intent. Tapping either box asks for storage permission and opens a
 * bottom popup that offers camera capture or a gallery pick. Either result goes through a crop
 * activity, which writes a JPEG to a newly named file in external storage. When cropping succeeds,
 * the form values and that file path go to PoSureActivity and this screen finishes. photoUri, set
 * when the camera starts, and imagePath, set when a source result arrives, carry state between the
 * separate startActivityForResult round trips.
 */
package com.example.tz.tuozhe.Activity.Personage;

import android.Manifest;
import android.app.Activity;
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
import android.util.DisplayMetrics;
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

public class UpActivity extends BaseActivity implements View.OnClickListener {

    private ImageView return_;
    /**
     * Request codes for the three round trips: camera capture, crop, and gallery pick.
     * onActivityResult switches on them, so they must stay distinct.
     */
    private static final int RESULT_CAMERA_IMAGE = 1;
    private static final int RESULT_CAMERA_IMAGE_CROP = 2;
    private static final int RESULT_CAMERA_IMAGE_TU = 3;
    /**
     * Random file name, chosen in onActivityResult each time a camera or gallery result arrives;
     * null until then.
     */
    private String IMAGE_NAME;
    private String tempFile = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
    private RelativeLayout one_box;
    private RelativeLayout two_box;
    /**
     * MediaStore row the camera writes into. It is also the crop source used when a result carries
     * no Uri.
     */
    private Uri photoUri;
    /**
     * Absolute path the crop activity writes to, which PoSureActivity receives as "uri". It must
     * be set before startPhotoZoom runs.
     */
    private String imagePath;
    /**
     * Form values from the launching intent, held only to be copied unchanged into the intent for
     * PoSureActivity.
     */
    private String name;
    private String number;
    private String shouji;
    private String zuzhi;
    private String geren;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initview();
    }

    private void initview() {
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        shouji = getIntent().getStringExtra("shouji");
        zuzhi = getIntent().getStringExtra("zuzhi");
        geren = getIntent().getStringExtra("geren");
        type = getIntent().getStringExtra("type");


        one_box = (RelativeLayout) findViewById(R.id.one_box);
        two_box = (RelativeLayout) findViewById(R.id.two_box);
        return_ = (ImageView) findViewById(R.id.return_);
        return_.setOnClickListener(this);
        one_box.setOnClickListener(this);
        two_box.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.one_box:
                // The permission is requested without waiting for the answer, so the popup opens
                // right away either way.
                verifyStoragePermissions();
                showPopueWindow();
                break;
            // Same flow as one_box; nothing later tells the two boxes apart.
            case R.id.two_box:
                verifyStoragePermissions();
                showPopueWindow();
                break;
        }
    }

    //兼容6.0权限
    public void verifyStoragePermissions() {
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6.0+ a runtime grant is needed. The loop stops at the first missing
            // permission and requests the whole array with request code 101, so each call raises
            // at most one request. Below 6.0 the method does nothing.
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permission = 0;
            for (int len = PERMISSIONS_STORAGE.length; permission < len; permission++) {
                String checkPermission = PERMISSIONS_STORAGE[permission];
                if (UpActivity.this.checkSelfPermission(checkPermission) != PackageManager.PERMISSION_GRANTED) {
                    UpActivity.this.requestPermissions(PERMISSIONS_STORAGE, 101);
                    return;
                }
            }
        }
    }

    private void fixDirPath() {
        File storeDirectory = new File(tempFile);
        if (!storeDirectory.exists())
            storeDirectory.mkdirs();
    }

    //底部弹框
    private void showPopueWindow() {
        View picDialogView = View.inflate(this, R.layout.popupwindow_camera_need, null);
        // The variable btn_pop_camera holds the view with id btn_pop_album, and btn_pop_album
        // holds btn_pop_camera. The listeners follow the variables, so the btn_pop_album view
        // starts the camera and the btn_pop_camera view opens the gallery.
        TextView btn_pop_camera = (TextView) picDialogView.findViewById(R.id.btn_pop_album);
        TextView btn_pop_album = (TextView) picDialogView.findViewById(R.id.btn_pop_camera);
        TextView btn_pop_cancel = (TextView) picDialogView.findViewById(R.id.btn_pop_cancel);
        //屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth2 = dm.widthPixels;
        int screenHeight2 = dm.heightPixels; // 屏幕高度
        //窗口高度
        int PopHeight = screenHeight2 * 3 / 4;
        final PopupWindow pop = new PopupWindow(picDialogView, screenWidth2, PopHeight);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        btn_pop_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Without camera permission this tap only requests it, reusing RESULT_CAMERA_IMAGE
                // as the request code; no capture starts in this branch.
                if (ContextCompat.checkSelfPermission(UpActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpActivity.this,
                            new String[]{Manifest.permission.CAMERA},
                            RESULT_CAMERA_IMAGE);

                } else {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // A timestamp-titled row is inserted into external MediaStore images first.
                    // Its Uri is passed as EXTRA_OUTPUT so the camera stores the full image there,
                    // and photoUri keeps it for the crop step.
                    String fileName = new SimpleDateFormat(
                            "yyyy_MM_dd_HH_mm_ss").format(new Date());
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, fileName);
                    photoUri = UpActivity.this
                            .getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoUri);
                    startActivityForResult(intent,
                            RESULT_CAMERA_IMAGE);
                }
                // Dismissed in both branches, which also triggers the dismiss listener that
                // restores the window alpha.
                pop.dismiss();
            }
        });
        btn_pop_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Gallery picks come back under RESULT_CAMERA_IMAGE_TU, with the chosen Uri in
                // data.
                startActivityForResult(intent, RESULT_CAMERA_IMAGE_TU);
                pop.dismiss();
            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied before showing; each dismiss call in this method
                // ends up here.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Dims the activity window to half opacity while the popup is up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.showAtLocation(picDialogView, Gravity.BOTTOM, 0, 0);
    }

    //startActivityForResult返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_CAMERA_IMAGE:
                // Accepted when the result is OK or when any data intent came back. Math.random()
                // in [0,1) times 9 plus 1 gives [1,10); times 100000 and truncated gives
                // 100000..999999, so 0.5 becomes "550000.jpg".
                if (resultCode == Activity.RESULT_OK || data != null) {
                    IMAGE_NAME = (int) ((Math.random() * 9 + 1) * 100000) + ".jpg";
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    // The camera wrote into photoUri, so that Uri is what gets cropped.
                    startPhotoZoom(photoUri);
                }
                break;
            case RESULT_CAMERA_IMAGE_CROP:
                // Only a confirmed crop moves on; any other result leaves this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this.getApplicationContext(), PoSureActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("shouji", shouji);
                    intent.putExtra("zuzhi", zuzhi);
                    intent.putExtra("geren", geren);
                    intent.putExtra("type", type);
                    // The value passed as "uri" is the crop output file path, not a content Uri.
                    intent.putExtra("uri", imagePath);
                    startActivity(intent);
                    // Finishing here means Back from PoSureActivity does not return to this
                    // picker.
                    finish();
                }
                break;
            case RESULT_CAMERA_IMAGE_TU:
                if (resultCode == Activity.RESULT_OK || data != null) {
                    IMAGE_NAME = (int) ((Math.random() * 9 + 1) * 100000) + ".jpg";
                    imagePath = Environment.getExternalStorageDirectory() + File.separator + IMAGE_NAME;
                    // The gallery result uses the picked Uri; if getData() is null, startPhotoZoom
                    // falls back to photoUri.
                    startPhotoZoom(data.getData());
                }
                break;
            default:
                break;
        }
    }

    //截图设置
    private void startPhotoZoom(Uri uri) {
        // The fallback is the camera's MediaStore Uri, which is still null if the camera was never
        // launched by this instance.
        if (uri == null) {
            uri = photoUri;
        }
        // Cropping is requested by action string. With return-data false, the image is delivered
        // only through EXTRA_OUTPUT, a file at imagePath written as JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop outcome returns under RESULT_CAMERA_IMAGE_CROP, which forwards imagePath
        // onward.
        startActivityForResult(intent, RESULT_CAMERA_IMAGE_CROP);
    }
}
