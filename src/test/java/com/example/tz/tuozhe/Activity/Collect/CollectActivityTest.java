package com.example.tz.tuozhe.Activity.Collect;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的收藏: the collected cases, forum posts and short videos, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /**
     * Every seeded collection belongs to 1001; type is 1 for a case, 4 for a forum post and 6 for
     * a short video.
     */
    static void collect(StubServer server, String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", "1001");
        o.addProperty("type", type);
        o.addProperty("item_id", id);
        server.store.table("collections").add(o);
    }

    /** As 小林, who collected the case 精品酒店的轻奢客房, the post 别墅挑高客厅的灯光设计 and the video 一分钟看懂北欧软装. */
    static Host openCollections(StubServer server) {
        Host host = TestServer.home("1001");
        // The rows go in after home starts but before 我的收藏 opens, so the list must fetch them when
        // it opens.
        collect(server, "1", "14");
        collect(server, "4", "2");
        collect(server, "6", "17");
        host.awaitText("我的").tap("我的").awaitText("我的收藏").tap("我的收藏");
        // Waiting for all three titles makes sure each tab has loaded before any test taps one.
        return host.await(() -> host.top() instanceof CollectActivity && host.find("一分钟看懂北欧软装") != null
                && host.find("精品酒店的轻奢客房") != null && host.find("别墅挑高客厅的灯光设计") != null);
    }

    @Test
    public void eachTabOpensItsCollectedItem() {
        StubServer server = TestServer.start();
        Host host = openCollections(server);
        assertFalse(host.texts().contains("湖畔别墅的北欧时光"));
        host.tap("精品酒店的轻奢客房").await(() -> host.top() instanceof Case_ParticularsOwner);
        assertEquals("14", host.top().getIntent().getStringExtra("id"));
        // Cases and short videos open the same detail screen; the respectively extra tells them
        // apart, 1 for the case and 6 for the video.
        assertEquals("1", host.top().getIntent().getStringExtra("respectively"));
        host.back().tap("别墅挑高客厅的灯光设计").await(() -> host.top() instanceof ForumXQActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("id"));
        host.back().tap("一分钟看懂北欧软装").await(() -> host.top() instanceof Case_ParticularsOwner);
        assertEquals("17", host.top().getIntent().getStringExtra("id"));
        assertEquals("6", host.top().getIntent().getStringExtra("respectively"));
    }

    @Test
    public void whatIsUncollectedInItsDetailLeavesTheListOnReturn() {
        StubServer server = TestServer.start();
        Host host = openCollections(server);
        host.tap("精品酒店的轻奢客房").await(() -> host.top() instanceof Case_ParticularsOwner && host.find("王工作室") != null);
        host.tap("collect_image").await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        host.back().await(() -> host.top() instanceof CollectActivity && host.find("精品酒店的轻奢客房") == null);
        host.tap("一分钟看懂北欧软装").await(() -> host.top() instanceof Case_ParticularsOwner && host.find("陈设计") != null);
        // The case's uncollect left the same toast, so without the reset this wait would pass
        // before the video's request ends.
        ShadowToast.reset();
        host.tap("collect_image").await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uncollecting the video removes its type-6 row.
        assertTrue(server.store.where("collections", "type", "6").isEmpty());
        host.back().await(() -> host.top() instanceof CollectActivity && host.find("一分钟看懂北欧软装") == null);
        host.await(() -> host.texts().contains("别墅挑高客厅的灯光设计"));
        host.tap("别墅挑高客厅的灯光设计").await(() -> host.top() instanceof ForumXQActivity && host.find("+关注") != null);
        ShadowToast.reset();
        host.tap("collect_image").await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.where("collections", "uid", "1001").isEmpty());
        // With all three items uncollected, every tab shows its empty text.
        host.back().await(() -> host.top() instanceof CollectActivity && host.texts().contains("暂无收藏 | 暂无收藏 | 暂无收藏"));
    }

    @Test
    public void nothingCollectedShowsEmptyTabs() {
        Host host = TestServer.home("1001");
        host.awaitText("我的").tap("我的").awaitText("我的收藏").tap("我的收藏");
        host.await(() -> host.top() instanceof CollectActivity && host.texts().contains("暂无收藏 | 暂无收藏 | 暂无收藏"));
    }

    @Test
    public void loggedOutCollectionsOpenTheLogin() {
        Host host = TestServer.home();
        host.awaitText("我的").tap("我的").awaitText("我的收藏").tap("我的收藏");
        host.await(() -> host.top() instanceof LoginActivity);
    }
}
