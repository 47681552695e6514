package com.example.tz.tuozhe.View.Fragment.Home;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The forum tab's 话题 page: the topics, ten at a time, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @Test
    public void topicsShowTenAtATimeAndPullUpShowsTheRest() {
        Host host = TestServer.home();
        host.tap("论坛").tap("话题");
        View page = topics(host);
        RecyclerView list = page.findViewById(com.example.tz.tuozhe.R.id.design_recycler);
        // First at least ten rows. Then, after a pause, exactly ten, so a second page loaded
        // without a pull-up fails the test.
        host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        host.wait(500);
        host.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("晒晒你家的客厅", title(list, 0));

        host.scrollToEnd(list);
        host.drag(page.findViewById(com.example.tz.tuozhe.R.id.smartrefreshlayput), -400);
        // The second page adds the last two topics: 10 + 2 = 12.
        host.await(() -> list.getAdapter().getItemCount() == 12);
        host.scrollToEnd(list);
        assertEquals("绿植与家居", title(list, 11));
        // The last page is empty: nothing more loads.
        host.drag(page.findViewById(com.example.tz.tuozhe.R.id.smartrefreshlayput), -400);
        // The pause gives any wrongly loaded page time to show before the count is checked again.
        host.wait(500);
        host.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void tappingATopicsPictureOpensTheTopic() {
        Host host = TestServer.home();
        host.tap("论坛").tap("话题");
        RecyclerView list = topics(host).findViewById(com.example.tz.tuozhe.R.id.design_recycler);
        // A row has a view holder only once it is laid out. title gives null until then.
        host.await(() -> title(list, 1) != null);
        host.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.example.tz.tuozhe.R.id.img_topic));
        host.await(() -> host.top() instanceof TopicDetailActivity).awaitText("装修预算怎么分配");
    }

    private static View topics(Host host) {
        ViewPager pager = (ViewPager) host.find("my_viewpager");
        // Page 3 of the forum's pager is the 话题 page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((android.widget.TextView) row.itemView.findViewById(com.example.tz.tuozhe.R.id.topic_title)).getText().toString();
    }


}
