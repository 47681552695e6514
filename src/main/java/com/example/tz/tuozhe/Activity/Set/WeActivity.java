/*
 * Shows the about screen: ButterKnife binds the title and version views, then the version text is
 * built from the installed version.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;

public class WeActivity extends BaseActivity{
    @BindView(R.id.act_title)
    TextView actTitle;
    @BindView(R.id.version)
    TextView version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we);
        // Must run after setContentView, or the bound fields stay null when initview uses them.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        actTitle.setText("关于我们");
        // The version label is "版本V" followed by the installed version.
        version.setText("版本V"+Version.PackageName(getApplicationContext()));
    }
}
