package com.example.tz.tuozhe.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments whose tab titles come from BaseFragment.getTitle().
 */
public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as it is. After changing it, call notifyDataSetChanged().
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page must be this package's BaseFragment, or this cast throws when the tabs ask
        // for titles.
        return ((BaseFragment) fragments.get(position)).getTitle();
    }
}
