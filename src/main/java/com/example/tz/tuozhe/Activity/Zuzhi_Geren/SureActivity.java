package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.Personage.PoSureActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Last step of the organisation verification: shows the industry, organisation and mobile with
 * the cropped photo, and sends the application.
 */
public class SureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This page shares the confirmation layout and the sending code with PoSureActivity.
     */
    private SharedPreferences data;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_sure);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        ((TextView) findViewById(R.id.act_title)).setText("确认信息");
        // A missing extra shows as "null" in the text.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.info)).setText("所在行业：" + intent.getStringExtra("hangye")
                + "\n单位名称：" + intent.getStringExtra("danwei")
                + "\n手机号：" + intent.getStringExtra("shouji"));
        // The "uri" extra must be a file path. When it is missing, this line throws
        // NullPointerException.
        file = new File(intent.getStringExtra("uri"));
        Glide.with(this).load(file).into((ImageView) findViewById(R.id.photo));
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                finish();
                break;
            case R.id.sure:
                // Unlike the personal form, this one sends no name, id_number, intro or type.
                Map<String, String> map = new HashMap<>();
                map.put("version", Version.PackageName(getApplicationContext()));
                map.put("token", data.getString("token", ""));
                map.put("industry", getIntent().getStringExtra("hangye"));
                map.put("organization", getIntent().getStringExtra("danwei"));
                map.put("mobile", getIntent().getStringExtra("shouji"));
                // This reuses the personal sender: the photo goes as "image" to the same address,
                // and success opens the same page.
                PoSureActivity.send(this, map, file);
                break;
        }
    }
}
