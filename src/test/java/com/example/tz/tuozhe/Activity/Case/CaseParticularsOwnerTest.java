package com.example.tz.tuozhe.Activity.Case;

import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a case opened from a case list: collect, follow, comment, all comments, share. */
@RunWith(RobolectricTestRunner.class)
public class CaseParticularsOwnerTest {

    /** Home, 全部案例, then the case "精品酒店的轻奢客房" (id 14, by 王工作室). */
    static Host openCase(Host host) {
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房").tap("精品酒店的轻奢客房");
        // The author's name shows only once the detail has loaded, so checks wait for it rather
        // than just the activity.
        return host.await(() -> host.top() instanceof Case_ParticularsOwner && host.find("王工作室") != null);
    }

    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void openingACaseShowsItsTitleAuthorAndTextAndCountsAView() {
        StubServer server = TestServer.start();
        Host host = openCase(TestServer.home("1001"));
        assertEquals("精品酒店的轻奢客房", text(host, "act_title"));
        assertEquals("北京", text(host, "address"));
        assertEquals("+关注", text(host, "guanzhu"));
        assertEquals("0", text(host, "collect_count"));
        assertEquals("0", text(host, "detail_comment_num"));
        String html = shadowOf((WebView) host.find("my_webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("酒店 · 轻奢风格。设计说明与实景照片。") && html.contains("/img/case14a.png"));
        // Opening the case once leaves its stored view count at 141.
        assertEquals("141", server.store.find("cases", "id", "14").get("view_count").getAsString());
        // A logged-in user gets the comment field, not the login prompt.
        assertNull(host.find("wei_login"));
    }

    @Test
    public void aCaseRemovedMeanwhileShowsTheServersMessage() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房");
        // The case is removed after the list shows it, so the tap opens an id the server no longer
        // has.
        server.store.table("cases").remove(server.store.find("cases", "id", "14"));
        host.tap("精品酒店的轻奢客房").await(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On that failure the title stays empty instead of showing the list's data.
        assertEquals("", text(host, "act_title"));
    }

    @Test
    public void collectAndUncollectTheCase() {
        StubServer server = TestServer.start();
        Host host = openCase(TestServer.home("1001"));
        host.tap("collect_image").await(() -> text(host, "collect_count").equals("1"));
        List<JsonObject> mine = server.store.where("collections", "uid", "1001");
        assertEquals(1, mine.size());
        assertEquals("14", mine.get(0).get("item_id").getAsString());
        // Type 1 marks a case; the collections list also uses 4 for forum posts and 6 for short
        // videos.
        assertEquals("1", mine.get(0).get("type").getAsString());
        host.tap("collect_image").await(() -> text(host, "collect_count").equals("0"));
        assertTrue(server.store.where("collections", "uid", "1001").isEmpty());
    }

    @Test
    public void followAndUnfollowTheAuthor() {
        StubServer server = TestServer.start();
        Host host = openCase(TestServer.home("1001"));
        // The follow control is found by its text here; its label switches between +关注 and 已关注
        // with the state.
        host.tap("+关注").awaitText("已关注");
        List<JsonObject> follows = server.store.where("follows", "uid", "1001");
        assertEquals(1, follows.size());
        assertEquals("2002", follows.get(0).get("follow_id").getAsString());
        host.tap("已关注").awaitText("+关注");
        assertTrue(server.store.where("follows", "uid", "1001").isEmpty());
    }

    @Test
    public void theAuthorSeesNoFollowButtonOnTheirOwnCase() {
        Host host = openCase(TestServer.home("2002"));
        assertNull(host.find("guanzhu"));
    }

    @Test
    public void commentFromTheBottomFieldThenSeeItInAllComments() {
        StubServer server = TestServer.start();
        Host host = openCase(TestServer.home("1001"));
        host.tap("写评论...").awaitText("发送");
        host.tap("发送");
        // An empty comment is refused at once with a toast, before any request, so no wait is
        // needed.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        host.type("pinglun_ed", "大堂的灯光很好").tap("发送");
        host.await(() -> text(host, "detail_comment_num").equals("1"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the send button is gone from the screen.
        assertNull(host.find("发送"));
        JsonObject c = server.store.find("comments", "content", "大堂的灯光很好");
        // A case comment is type 1, and posts_id carries the case id, 14.
        assertEquals("1", c.get("type").getAsString());
        assertEquals("14", c.get("posts_id").getAsString());
        assertEquals("1001", c.get("uid").getAsString());
        host.tap("detail_comment").await(() -> host.top() instanceof CaseCommentActivity);
        host.awaitText("大堂的灯光很好");
    }

    @Test
    public void aShortVideoFoundBySearchPlaysItsVideo() {
        Host host = TestServer.home();
        host.awaitText("搜索案例、设计师、帖子").tap("搜索案例、设计师、帖子").awaitText("热门搜索");
        host.type("search", "北欧").tap("search_btn").awaitText("一分钟看懂北欧软装").tap("一分钟看懂北欧软装");
        host.await(() -> host.top() instanceof Case_ParticularsOwner && host.find("陈设计") != null);
        AliyunVodPlayerView player = (AliyunVodPlayerView) host.find("jc_video");
        // A short video plays from its video file rather than showing the case's web page.
        assertTrue(player.getLocalSource().getUri().endsWith("/img/duan17.mp4"));
        assertNull(host.find("img_logo"));
    }

    @Test
    public void shareOpensTheShareChoices() {
        Host host = openCase(TestServer.home());
        host.tap("detail_share").awaitText("朋友圈");
        host.await(() -> host.texts().contains("微信") && host.texts().contains("QQ"));
    }

    @Test
    public void loggedOutTapsOpenTheLogin() {
        StubServer server = TestServer.start();
        Host host = openCase(TestServer.home());
        // Each of the four controls must send a logged-out user to the login, and back must return
        // to the same case.
        for (String id : new String[]{"wei_login", "collect_image", "guanzhu", "detail_comment"}) {
            host.tap(id).await(() -> host.top() instanceof LoginActivity);
            host.back().await(() -> host.top() instanceof Case_ParticularsOwner);
        }
        assertEquals("登录后参与评论", text(host, "wei_login"));
        // None of those taps may write a collection or a follow.
        assertTrue(server.store.table("collections").isEmpty() && server.store.table("follows").isEmpty());
    }
}
