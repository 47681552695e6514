package com.example.tz.tuozhe.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.example.tz.tuozhe.Adapter.DownVideoAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;

/**
 * Lists downloadable videos from four parallel lists passed in the intent; the adapter assumes
 * they line up by index.
 */
public class DownVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView return_;
    private RecyclerView recyclerview;
    private ArrayList<String> url;
    private ArrayList<String> logo;
    private ArrayList<String> names;
    private ArrayList<String> is_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_video);
        StatusBarCompat.setStatusBarColor(DownVideoActivity.this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        names = getIntent().getStringArrayListExtra("name");
        logo = getIntent().getStringArrayListExtra("logo");
        url = getIntent().getStringArrayListExtra("url");
        is_money = getIntent().getStringArrayListExtra("is_money");
        return_ = (ImageView) findViewById(R.id.return_);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        return_.setOnClickListener(this);
        // The url extra must be present; a missing extra makes this throw. An empty list leaves
        // the list without an adapter.
        if (!url.isEmpty()) {
            setAdapter();
        }
    }

    private void setAdapter() {
        // One column in a staggered grid behaves as a plain vertical list.
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        DownVideoAdapter downVideoAdapter = new DownVideoAdapter(getApplicationContext(),logo,names,url,is_money);
        recyclerview.setAdapter(downVideoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_:
                finish();
                break;
        }
    }
}
