/*
 * Shows the user's saved items as three swipeable tabs. onCreate sets the layout and a white
 * status bar, then initview finds the views and titles the screen. setview fills the title list
 * and the fragment list in matching order, then wires the adapter, the pager and the tab indicator
 * together.
 */
package com.example.tz.tuozhe.Activity.Collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.View.Fragment.MyCollect.CaseFragment;
import com.example.tz.tuozhe.View.Fragment.MyCollect.CollectVideoFragment;
import com.example.tz.tuozhe.View.Fragment.MyCollect.ForumCollectFragment;
import com.githang.statusbar.StatusBarCompat;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {
    private ViewPager my_viewpager;
    private RVPIndicator my_rvpindicator;
    private TextView act_title;
    private List<String>title = new ArrayList<>();
    private List<Fragment>fragments = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        my_rvpindicator = (RVPIndicator)findViewById(R.id.my_rvpindicator);
        my_viewpager = (ViewPager)findViewById(R.id.my_viewpager);
        act_title = (TextView)findViewById(R.id.act_title);
        act_title.setText("我的收藏");

        setview();

    }

    private void setview() {
        title.add("案例");
        title.add("论坛");
        title.add("视频");
        // Titles are added in the same order as the fragments below, so tab i labels page i: 0 is
        // cases, 1 is forum, 2 is video.
        my_rvpindicator.setTitleList(title);

        fragments.add(new CaseFragment());
        fragments.add(new ForumCollectFragment());
        fragments.add(new CollectVideoFragment());
        // The adapter hands out the fragments created above rather than building new ones, so
        // positions 0, 1 and 2 always return the same three instances.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        my_viewpager.setAdapter(fragmentPagerAdapter);
        // With three pages, a limit of 3 keeps every tab's fragment alive while the user swipes
        // between them.
        my_viewpager.setOffscreenPageLimit(3);
        // Called after the pager has its adapter, so the indicator links to a filled pager
        // starting on the first tab.
        my_rvpindicator.setViewPager(my_viewpager,0);
    }
}
