/*
 * Builds the forum tab page: when a network is available it fills a four-page ViewPager with forum
 * list fragments and binds the tab indicator to it, otherwise it shows a retry panel instead.
 * initview runs once from onCreateView and calls setview, and the refresh button calls setview
 * again, rebuilding titles, pages and adapter from scratch. The classify button opens another
 * screen, and the publish button opens the publish screen only when a login token is stored.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.PushForum.PushForumActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.IsInternet;
import com.example.tz.tuozhe.View.Fragment.Forum.EssenceForumNewFragment;
import com.example.tz.tuozhe.View.Fragment.Forum.HotForumFragment;
import com.example.tz.tuozhe.View.Fragment.Forum.NewForumFragment;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment implements View.OnClickListener {
    private RVPIndicator my_rvpindicator;//菜单
    private ViewPager my_viewpager;//内容部分
    /**
     * Tab captions and their page fragments, matched by position; setview clears both before
     * refilling them, so a refresh never duplicates entries.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout no_wifi;
    private RelativeLayout rl_box;
    /**
     * Private preferences file "DATA", opened in initview; onClick reads the login token from it.
     */
    private SharedPreferences data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root layout's own layout_ parameters are not applied; the
        // container sizes the returned view instead.
        View view = inflater.inflate(R.layout.forumfragment, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        my_rvpindicator = (RVPIndicator) view.findViewById(R.id.my_rvpindicator);
        ImageView classify = (ImageView) view.findViewById(R.id.classify);
        my_viewpager = (ViewPager) view.findViewById(R.id.my_viewpager);
        rl_box = (RelativeLayout) view.findViewById(R.id.rl_box);
        no_wifi = (RelativeLayout) view.findViewById(R.id.no_wifi);
        TextView refresh = (TextView) view.findViewById(R.id.refresh);
        ImageView fabu_forum = (ImageView) view.findViewById(R.id.fabu_forum);
        // The publish button starts hidden, but its click listener is still registered below.
        fabu_forum.setVisibility(View.GONE);
        refresh.setOnClickListener(this);
        classify.setOnClickListener(this);
        fabu_forum.setOnClickListener(this);
        setview();
    }

    private void setview() {
        // Without a network only the no_wifi panel shows and no pages or adapter are built;
        // pressing refresh calls setview again to retry the check.
        if (!IsInternet.isNetworkAvalible(getActivity())) {
            rl_box.setVisibility(View.GONE);
            no_wifi.setVisibility(View.VISIBLE);
        } else {
            rl_box.setVisibility(View.VISIBLE);
            no_wifi.setVisibility(View.GONE);
            title.clear();
            fragments.clear();
            title.add("精华");
            title.add("最新");
            title.add("分类");
            title.add("话题");
            my_rvpindicator.setTitleList(title);
            fragments.add(new HotForumFragment());
            fragments.add(new NewForumFragment());
            fragments.add(new EssenceForumNewFragment());
            fragments.add(new TopicFragment());

            // The child fragment manager is used because the pages live inside this fragment.
            // getItem hands back the instances already built in the list rather than creating new
            // ones, and getCount reads the list size on each call, which is four after the adds
            // above.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
            // A limit of 2 around the second page keeps all four pages alive once created, so
            // switching tabs does not rebuild them.
            my_viewpager.setOffscreenPageLimit(2);
            my_rvpindicator.setViewPager(my_viewpager, 1);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.refresh:
                setview();
                break;
            case R.id.classify:
                intent = new Intent(getActivity(), FindNewActivity.class);
                startActivity(intent);
                break;
            case R.id.fabu_forum:
                // A missing token comes back as the empty default, so a logged-out user goes to
                // the login screen, and the early return keeps the publish screen from opening as
                // well.
                if (data.getString("token", "").isEmpty()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), PushForumActivity.class);
                startActivity(intent);
                break;
        }
    }
}
