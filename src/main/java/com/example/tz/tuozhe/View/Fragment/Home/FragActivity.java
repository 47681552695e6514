/*
 * Hosts a single content fragment, picked by an integer index from the launching intent, under a
 * matching title. onCreate reads the "index" extra, defaulting to 0 (the video screen), and
 * initViews removes any fragment the system restored into the container before setTabSelection
 * adds a fresh one.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Case_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Video_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.LingankuFragment;
import com.example.tz.tuozhe.View.Fragment.Case.VideoFragment;
import com.example.tz.tuozhe.shop.ShopFragment;

public class FragActivity extends BaseActivity {

    private FrameLayout mian_relative;
    private TextView title;
    private FragmentManager fManager;
    public Fragment currentFregment;
    /**
     * Which screen to show; only the values 0 through 9 select a fragment in setTabSelection.
     */
    int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frag);
        index = getIntent().getIntExtra("index", 0);
        initViews();
    }

    /**
     * 初始化views
     */

    private void initViews() {
        mian_relative = (FrameLayout) findViewById(R.id.mian_relative);
        title = (TextView) findViewById(R.id.act_title);
        fManager = getSupportFragmentManager();
        // After recreation the fragment manager reattaches the previous fragment to this
        // container; removing it keeps it from sitting underneath the new one added by
        // setTabSelection.
        Fragment restored = fManager.findFragmentById(R.id.mian_relative);
        if (restored != null) {
            fManager.beginTransaction().remove(restored).commit();
        }
        setTabSelection(index);
    }


    /**
     * 切换标题文字、Fragment
     *
     * @param index 选中的Tab页
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fManager.beginTransaction();
        switch (index) {
            case 0:
                title.setText("视频");
                currentFregment = new VideoFragment();
                break;
            case 1:
                title.setText("课程");
                currentFregment = new Case_Video_Fragment();
                break;
            case 2:
                title.setText("灵感库");
                currentFregment = new LingankuFragment();
                break;
            // Index 3 shows the mall's home; index 4 the soft-furnishing goods list.
            case 3:
                title.setText("软装");
                currentFregment = new ShopFragment();
                break;
            case 4:
                title.setText("会员中心");
                currentFregment = new RuanZhuangFragment();
                break;
            // Indexes 5 through 9 share one case-list fragment and one title; the index travels in
            // the "case" argument, so index 7 yields case = 7.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                title.setText("案例");
                Bundle bundle = new Bundle();
                bundle.putInt("case", index);
                currentFregment = Case_Case_Fragment.newInstance(bundle);
                break;
        }
        // The removal from initViews was committed first and fragment transactions run in commit
        // order, so on the first call this add lands in an empty container.
        transaction.add(R.id.mian_relative, currentFregment);
        transaction.commit();// 提交事务
    }


}
