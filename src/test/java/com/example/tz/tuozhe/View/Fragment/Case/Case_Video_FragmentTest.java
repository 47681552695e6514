package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.v4.view.ViewPager;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Video.AllVideoListActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.Fragment.Home.KeChengActivity;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course page (the home's "课程" card): banner, recommended sets and courses, and where each leads. */
@RunWith(RobolectricTestRunner.class)
public class Case_Video_FragmentTest {

    @Test
    public void coursePageShowsRecommendedSetsAndCoursesAndOpensThem() {
        Host host = TestServer.home();
        // Both sets and courses must have loaded before the texts are read.
        host.awaitText("课程").tap("课程").awaitText("北欧风软装搭配全套课程").awaitText("软装设计师线下实战营");
        String texts = host.texts();
        assertTrue(texts, texts.contains("3ds Max 室内建模") && texts.contains("CAD制图速成营"));

        // This entry opens the video screen with its description.
        host.tap("室内手绘快速表现");
        host.await(() -> host.top() instanceof TaoVideoActivity && host.texts().contains("马克笔与线稿的快速表现技法。"));
        host.back();

        // This entry opens the course screen with its 150-coin price.
        host.tap("别墅设计高级研修班");
        host.await(() -> host.top() instanceof KeChengActivity).awaitText("立即购买（150金币）");
        host.back();

        host.tap("推荐");
        host.await(() -> host.top() instanceof AllVideoListActivity).awaitText("手绘单体家具练习");
    }

    @Test
    public void bannerShowsTheSetsWithABannerAndOpensTheOneTapped() {
        Host host = TestServer.home();
        host.awaitText("课程").tap("课程").awaitText("北欧风软装搭配全套课程");
        RollPagerView banner = host.top().findViewById(R.id.banner_lunbo);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's adapter exists only once its data arrives.
        host.await(() -> pager.getAdapter() != null);
        // Only the two sets that have a banner appear in it.
        assertEquals(2, pager.getAdapter().getCount());

        host.tap(pager.getChildAt(0));
        host.await(() -> host.top() instanceof TaoVideoActivity).awaitText("北欧风软装搭配全套课程");
        // The set id is passed as a string extra.
        assertEquals("1", host.top().getIntent().getStringExtra("id"));
    }
}
