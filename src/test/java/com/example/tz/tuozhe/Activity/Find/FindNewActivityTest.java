package com.example.tz.tuozhe.Activity.Find;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search from the home screen's search bar: a typed, a hot or a past keyword; results in four tabs. */
@RunWith(RobolectricTestRunner.class)
public class FindNewActivityTest {

    /**
     * Static so other tests can open search. 热门搜索 shows only before a search, so it marks the
     * start page.
     */
    static Host openSearch(Host host) {
        host.awaitText("搜索案例、设计师、帖子").tap("搜索案例、设计师、帖子");
        return host.await(() -> host.top() instanceof FindNewActivity && host.find("热门搜索") != null);
    }

    /**
     * No wait here; callers await the results they expect.
     */
    static Host search(Host host, String key) {
        return host.type("search", key).tap("search_btn");
    }

    static List<String> history(Host host) {
        List<String> out = new ArrayList<>();
        RecyclerView list = (RecyclerView) host.find("ret_search_histroy");
        // With no history the list is absent and this returns an empty list. Only rows currently
        // laid out are read.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(com.example.tz.tuozhe.R.id.text_find)).getText().toString());
        }
        return out;
    }

    @Test
    public void aTypedKeywordFindsDesignersCoursesPostsAndShortVideos() {
        Host host = openSearch(TestServer.home());
        // Waits for all four tabs; 暂无搜索结果 comes from the tab with no match.
        search(host, "别墅").await(() -> host.find("别墅庭院改造前后") != null && host.find("别墅挑高客厅的灯光设计") != null
                && host.find("王工作室") != null && host.find("暂无搜索结果") != null);
        String texts = host.texts();
        assertTrue(texts.contains("王工作室") && texts.contains("别墅挑高客厅的灯光设计"));
        assertTrue(texts.contains("暂无搜索结果"));
        assertFalse(texts.contains("陈设计"));
        // Hot keywords are hidden once results show.
        assertNull(host.find("热门搜索"));
        search(host, "北欧").await(() -> host.find("一分钟看懂北欧软装") != null && host.find("北欧风软装搭配全套课程") != null
                && host.find("北欧风软装清单分享") != null);
        texts = host.texts();
        assertTrue(texts.contains("北欧风软装搭配全套课程") && texts.contains("北欧风软装清单分享"));
        assertFalse(texts.contains("别墅庭院改造前后"));
    }

    @Test
    public void aHotKeywordIsSearchedAndKept() {
        Host host = openSearch(TestServer.home()).awaitText("酒店");
        // Hot keywords are shown joined by " | " in this order.
        host.await(() -> host.texts().contains("北欧 | 别墅 | 样板间 | 软装 | 收纳 | 酒店"));
        host.tap("样板间").awaitText("样板间实拍漫游");
        assertEquals("样板间", ((TextView) host.find("search")).getText().toString());
        // Tapping the field again goes back from the results to the history view.
        host.tap("search").awaitText("历史搜索");
        assertEquals(Arrays.asList("样板间"), history(host));
    }

    @Test
    public void aSearchCountsOnceInTheHotKeywords() {
        StubServer server = TestServer.start();
        Host host = openSearch(TestServer.home());
        // settle() lets the count request reach the server; one search must give a count of
        // exactly 1.
        search(host, "宇宙飞船").awaitText("暂无搜索结果").settle();
        assertEquals(1, server.store.find("hot_searches", "keyword", "宇宙飞船").get("count").getAsInt());
        host.back();
        // A new keyword joins the hot list after 酒店.
        openSearch(host).await(() -> host.texts().contains("收纳 | 酒店 | 宇宙飞船"));
    }

    @Test
    public void pastKeywordsComeNewestFirstOnTheNextVisitAndCanBeDeletedOrCleared() {
        Host host = openSearch(TestServer.home());
        search(host, "湖畔").awaitText("设计师");
        search(host, "庭院").awaitText("别墅庭院改造前后");
        host.back();
        openSearch(host).awaitText("历史搜索");
        // Newest first; 庭院 was searched last.
        assertEquals(Arrays.asList("庭院", "湖畔"), history(host));
        host.tap("湖畔");
        host.await(() -> host.find("热门搜索") == null);
        host.tap("search").awaitText("历史搜索");
        // Searching a past keyword moves it to the front without a second entry.
        assertEquals(Arrays.asList("湖畔", "庭院"), history(host));
        RecyclerView list = (RecyclerView) host.find("ret_search_histroy");
        // Row 1 is 庭院, so its delete leaves only 湖畔.
        host.tap(list.getChildAt(1).findViewById(com.example.tz.tuozhe.R.id.del));
        assertEquals(Arrays.asList("湖畔"), history(host));
        host.tap("清空");
        assertNull(host.find("历史搜索"));
        host.back();
        openSearch(host);
        // Clearing lasts to the next visit.
        assertNull(host.find("历史搜索"));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        StubServer server = TestServer.start();
        Host host = openSearch(TestServer.home());
        search(host, "   ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // A blank keyword leaves the hot view in place, opens no result tabs and writes no
        // history.
        assertTrue(host.find("热门搜索") != null && host.find("短视频") == null);
        assertNull(host.find("历史搜索"));
    }

    @Test
    public void aFoundDesignerCanBeFollowedAndOpened() {
        StubServer server = TestServer.start();
        Host host = openSearch(TestServer.home("1001"));
        search(host, "别墅").awaitText("王工作室");
        host.tap("+关注").awaitText("已关注");
        // Following from the results writes a row from 1001 to 2002 (王工作室).
        assertEquals("2002", server.store.find("follows", "uid", "1001").get("follow_id").getAsString());
        host.tap("head_image").await(() -> host.top() instanceof PullToRefreshStickActivity);
        host.awaitText("庭院别墅的新中式");
    }

    @Test
    public void aFoundPostOpensThePost() {
        Host host = openSearch(TestServer.home());
        search(host, "别墅").awaitText("别墅挑高客厅的灯光设计").tap("别墅挑高客厅的灯光设计");
        host.await(() -> host.top() instanceof ForumXQActivity);
    }
}
