/*
 * Shows the order screen as three tabbed pages: full-set videos, single videos and the video
 * cache. initview finds the views and sets the screen title, then setview fills the title and
 * fragment lists in the same order and binds the pager to the RVPIndicator tab bar.
 */
package com.example.tz.tuozhe.Activity.Orderform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Video.DownLoadVideoFragment;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.VideoDingDan.DanVideoFragment;
import com.example.tz.tuozhe.View.Fragment.VideoDingDan.TaoVideoFragment;
import com.githang.statusbar.StatusBarCompat;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class OrderFormActivity extends BaseActivity implements View.OnClickListener {
    private RVPIndicator my_rvpindicator;
    private ViewPager my_viewpager;
    private List<String> title=new ArrayList<>();
    /**
     * Parallel to title: the fragment at index i is the page for the title at index i.
     */
    private List<Fragment> fragments=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();

    }

    private void initview() {

        my_rvpindicator=findViewById(R.id.my_rvpindicator_case);
        my_viewpager=findViewById(R.id.my_viewpager_case);
        TextView act_title=findViewById(R.id.act_title);
        act_title.setText("我的订单");
        setview();

    }

    /*设置FRAGMENT*/
    private void setview() {
        //获取栏目
        title.add("整套视频");
        title.add("单个视频");
        title.add("视频缓存");
        // Both lists are appended to rather than replaced, so setview must run only once for each
        // activity instance or tabs and pages would repeat.
        my_rvpindicator.setTitleList(title);

        //将fragmnet加载进容器
        fragments.add(new TaoVideoFragment());
        fragments.add(new DanVideoFragment());
        fragments.add(new DownLoadVideoFragment());
        //使用适配器加载内容
        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in setview instead of a new fragment; the adapter
                // asks for it only when it first creates that page.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        my_viewpager.setAdapter(adapter);
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not rebuild
        // them.
        my_viewpager.setOffscreenPageLimit(2);
        //将viewpager绑定到rvpindicator控件上
        my_rvpindicator.setViewPager(my_viewpager,0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
