package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * The page shown once a designer application has been sent.
 */
public class RenzhengSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_renzheng_success);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.act_title)).setText("提交成功");
        findViewById(R.id.return_).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both return_ and sure close the page. Give either one another action only by first
        // checking v.getId().
        finish();
    }
}
