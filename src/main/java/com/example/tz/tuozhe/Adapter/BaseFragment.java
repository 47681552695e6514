package com.example.tz.tuozhe.Adapter;

/**
 * A page of a tabbed pager: the tab shows its title.
 */
public abstract class BaseFragment extends com.example.tz.tuozhe.Common.BaseFragment {

    /**
     * The label FragmentsViewPagerAdapter puts on this page's tab.
     */
    public abstract String getTitle();
}
