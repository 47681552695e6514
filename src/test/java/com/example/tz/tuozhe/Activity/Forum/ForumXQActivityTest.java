package com.example.tz.tuozhe.Activity.Forum;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a post: its page, following its author, collecting it, commenting, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ForumXQActivityTest {

    /** From the forum tab, opens the post with this title (post 1 is pinned, by designer 2001). */
    private static Host open(Host host, String title) {
        // Expects the title to be visible on the forum tab without scrolling.
        host.tap("论坛").awaitText(title).tap(title);
        host.await(() -> host.top() instanceof ForumXQActivity);
        // The title bar showing the title means the post's details have loaded.
        return host.await(() -> text(host, "act_title").equals(title));
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void readingAPostShowsItsPageAndCounts() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home(), "小户型客厅如何显大");
        WebView page = (WebView) host.find("forum_xq_webview");
        // The page URL is the server host plus the share path with the post id; sharing copies the
        // same link.
        assertEquals(server.host() + "v2/share/posts_details?id=1", shadowOf(page).getLastLoadedUrl());
        // Counts come from the server: 12 comments and no collects.
        assertEquals("12", text(host, "detail_comment_num"));
        assertEquals("0", text(host, "collect_count"));
        // A guest is asked to log in to comment; the author can be followed (after logging in).
        assertNotNull(host.find("登录后参与评论"));
        assertNull(host.find("写评论..."));
        host.tap("+关注");
        // As a guest, +关注 opens login instead of following.
        host.await(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void followingThePostsAuthorAndTakingItBack() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"), "小户型客厅如何显大");
        host.tap("+关注").awaitText("已关注");
        // The fixtures start with no follower of 2001, so any row found by follow_id is the one
        // just written.
        assertNotNull(server.store.find("follows", "follow_id", "2001"));
        host.tap("已关注").awaitText("+关注");
        assertNull(server.store.find("follows", "follow_id", "2001"));
    }

    @Test
    public void theAuthorReadingTheirOwnPostHasNoFollowButton() {
        // This post is 1001's own.
        Host host = open(TestServer.home("1001"), "阳台改造成小书房");
        assertNull(host.find("guanzhu"));
        assertNotNull(host.find("写评论..."));
    }

    @Test
    public void collectingThePostAndTakingItBack() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"), "小户型客厅如何显大");
        host.tap("collect_image");
        host.await(() -> text(host, "collect_count").equals("1"));
        JsonObject c = server.store.find("collections", "item_id", "1");
        // A collected post is stored with type "4" and the post id as item_id.
        assertEquals("4", c.get("type").getAsString());
        assertEquals("1001", c.get("uid").getAsString());
        host.tap("collect_image");
        host.await(() -> text(host, "collect_count").equals("0"));
        // Taking a collect back deletes the row rather than flagging it.
        assertTrue(server.store.table("collections").isEmpty());

        // Opened again, the post shows the reader's collect.
        host.tap("collect_image");
        host.await(() -> text(host, "collect_count").equals("1"));
        host.back();
        host.tap("小户型客厅如何显大");
        // The reopened post reads the collect back from the server.
        host.await(() -> host.top() instanceof ForumXQActivity && text(host, "collect_count").equals("1"));
    }

    @Test
    public void commentingOnThePost() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"), "小户型客厅如何显大");
        host.tap("写评论...").tap("发送");
        // An empty comment is refused before anything is sent.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        host.type("pinglun_ed", "隔断的尺寸是多少？").tap("发送");
        host.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = server.store.find("comments", "content", "隔断的尺寸是多少？");
        // A comment on a post is stored with type "3" and posts_id.
        assertEquals("3", c.get("type").getAsString());
        assertEquals("1", c.get("posts_id").getAsString());
        assertEquals("1001", c.get("uid").getAsString());
        // After success the comment box closes.
        assertNull(host.find("发送"));
    }

    @Test
    public void allCommentsOpenFromThePost() {
        Host host = open(TestServer.home("1001"), "小户型客厅如何显大");
        host.tap("detail_comment");
        host.await(() -> host.top() instanceof CaseCommentActivity).awaitText("同款户型，准备照着做");
        assertNotNull(host.find("全部评论"));
    }

    @Test
    public void sharingThePostCopiesItsLinkAndSharesToWeChat() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"), "小户型客厅如何显大");
        host.tap("detail_share").awaitText("分享到").tap("复制链接");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.host() + "v2/share/posts_details?id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        host.tap("detail_share").awaitText("分享到").tap("微信");
        // Checks every toast shown, not only the latest.
        host.await(() -> ShadowToast.showedToast("分享成功了"));
    }

    @Test
    public void tappingAPictureOfThePageShowsItFullScreen() throws Exception {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home(), "小户型客厅如何显大");
        // The page's script (which the WebView would run) hands a tapped picture to the app.
        WebView page = (WebView) host.find("forum_xq_webview");
        Object js = shadowOf(page).getJavascriptInterface("jsAndroid");
        String url = server.host() + "img/forum/post1_";
        // Index 1 of three pictures is the second, so the preview shows "2/3".
        Method show = js.getClass().getMethod("onShowImage", int.class, String[].class);
        show.invoke(js, 1, new String[]{url + "1.png", url + "2.png", url + "3.png"});
        host.await(() -> host.top() instanceof PictureExternalPreviewActivity).awaitText("2/3");
    }

    @Test
    public void aPostInTheHomeFeedOpensIt() {
        Host host = TestServer.home();
        android.support.v7.widget.RecyclerView feed = (android.support.v7.widget.RecyclerView) host.find("jingxuan_recycler");
        // The feed binds only rows near the screen, so scroll 200px on each poll until the post is
        // bound.
        host.await(() -> {
            feed.scrollBy(0, 200);
            return host.find("阳台改造成小书房") != null;
        });
        host.tap("阳台改造成小书房");
        host.await(() -> host.top() instanceof ForumXQActivity).await(() -> text(host, "act_title").equals("阳台改造成小书房"));
    }
}
