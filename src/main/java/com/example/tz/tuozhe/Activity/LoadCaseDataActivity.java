package com.example.tz.tuozhe.Activity;

import android.os.Bundle;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * Screen with a static layout only; it holds no logic beyond setting the status bar colour.
 */
public class LoadCaseDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_case_data);
        StatusBarCompat.setStatusBarColor(LoadCaseDataActivity.this,getResources().getColor(R.color.white));
    }
}
