package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑资料: the avatar (uploaded as soon as it is picked), nickname, sex, city and introduction,
 * and for designers the space they are good at and their price band.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int RESULT_IMAGE = 1;
    //收费标准, sent as "1".."6"
    private static final String[] CHARGES = {"100元/㎡以下", "100-200元/㎡", "200-300元/㎡", "300-500元/㎡", "500元/㎡以上", "价格面议"};
    private ImageView head_image;
    private EditText nick_name_ed, address_ed, space_ed, intro_ed;
    private RadioGroup sex_group;
    private Spinner charge_spinner;
    private View designer_box;
    private SharedPreferences data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_edit_profile);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // "DATA" holds the token and uid sent with every request here.
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("编辑资料");
        head_image = (ImageView) findViewById(R.id.head_image);
        nick_name_ed = (EditText) findViewById(R.id.nick_name_ed);
        address_ed = (EditText) findViewById(R.id.address_ed);
        space_ed = (EditText) findViewById(R.id.space_ed);
        intro_ed = (EditText) findViewById(R.id.intro_ed);
        sex_group = (RadioGroup) findViewById(R.id.sex_group);
        charge_spinner = (Spinner) findViewById(R.id.charge_spinner);
        charge_spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, CHARGES));
        designer_box = findViewById(R.id.designer_box);
        head_image.setOnClickListener(this);
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        // Fills the form from the server; a load error closes the screen.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.head_image:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_IMAGE);
                break;
            case R.id.sure:
                save();
                break;
        }
    }

    private void getData() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("uid", data.getString("uid", ""));
        app.getUserData(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowToast("加载失败");
                        // Closes rather than leave a blank form that could be saved over the
                        // profile.
                        finish();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // Only code "1" fills the fields; otherwise the message is shown and
                            // the form stays empty.
                            if (!json.getString("code").equals("1")) {
                                ShowToast(json.getString("message"));
                                return;
                            }
                            JSONObject user = json.getJSONObject("data");
                            GlideUtil.displayRoundImage_head(EditProfileActivity.this, user.getString("avatar"), head_image, 70);
                            nick_name_ed.setText(user.getString("nick_name"));
                            // "2" is woman; any other value checks man.
                            sex_group.check(user.getString("sex").equals("2") ? R.id.woman : R.id.man);
                            address_ed.setText(user.getString("address"));
                            intro_ed.setText(user.getString("intro"));
                            // user_type "2" marks a designer. Only then is the designer section
                            // shown, and save() sends space and charge only while it is visible.
                            if (user.getString("user_type").equals("2")) {
                                designer_box.setVisibility(View.VISIBLE);
                                space_ed.setText(user.getString("space"));
                                String charge = user.getString("charge");
                                // A charge outside "1".."6" leaves the spinner on its first item.
                                // Example: "3" selects position 2, "200-300元/㎡".
                                if (charge.matches("[1-6]")) {
                                    charge_spinner.setSelection(Integer.parseInt(charge) - 1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void save() {
        ApiRet app = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getApplicationContext()));
        map.put("token", data.getString("token", ""));
        map.put("nick_name", nick_name_ed.getText().toString());
        // Sends "1" whenever woman isn't checked, including when nothing is checked.
        map.put("sex", sex_group.getCheckedRadioButtonId() == R.id.woman ? "2" : "1");
        map.put("address", address_ed.getText().toString());
        map.put("intro", intro_ed.getText().toString());
        if (designer_box.getVisibility() == View.VISIBLE) {
            map.put("space", space_ed.getText().toString());
            // Spinner position 0..5 is sent as "1".."6", the inverse of the selection in getData.
            map.put("charge", String.valueOf(charge_spinner.getSelectedItemPosition() + 1));
        }
        app.getXiuMessage(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ShowToast("保存失败");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            // The server's message is always shown; the screen closes only on code
                            // "1".
                            ShowToast(json.getString("message"));
                            if (json.getString("code").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick or a result without an image address.
        if (requestCode == RESULT_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                // Same cache name every time, so each pick overwrites the previous copy.
                File file = new File(getCacheDir(), "avatar.jpg");
                // Copies the picked image into a real file for the multipart upload.
                copy(data.getData(), file);
                onPush(file);
            } catch (Exception e) {
                ShowToast("图片读取失败");
            }
        }
    }

    private void copy(Uri uri, File file) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    //上传头像
    private void onPush(final File file) {
        Map<String, String> map = new HashMap<>();
        map.put("token", data.getString("token", ""));
        map.put("version", Version.PackageName(getApplicationContext()));
        OkHttpUtils.post()
                .addFile("image", file.getName(), file)
                .url(UrlUtils.UPLOADING)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ShowToast("上传失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONObject js = new JSONObject(response);
                            ShowToast(js.getString("message"));
                            if (js.getString("code").equals("1")) {
                                GlideUtil.displayRoundImage_head(EditProfileActivity.this, js.getString("data"), head_image, 70);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
