package com.example.tz.tuozhe.Activity.Topic;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The topic page the home banner opens: its header and comments, commenting, liking, sharing. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    /** Taps the home screen's first banner, which opens topic 1. */
    private static Host open(Host host) {
        // Waits for 最新评论（10）, which shows only once the topic's comments have loaded.
        host.tapItem("banner_lunbo", 1).await(() -> host.top() instanceof TopicActivity).awaitText("最新评论（10）");
        // The back and share buttons show while the page is scrolled to its top.
        ((RecyclerView) host.find("recycler")).scrollBy(0, -1000);
        return host.idle();
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void theBannersTopicShowsItsHeaderAndComments() {
        Host host = open(TestServer.home());
        assertEquals("96人参与", text(host, "count_text"));
        assertEquals("客厅是家的门面，来晒一晒你家的客厅吧。", text(host, "content_text"));
        assertEquals("热门评论（3）", text(host, "hot_pinglun_count"));
        RecyclerView newest = (RecyclerView) host.find("new_recycler");
        // The newest comment comes first in the list.
        assertEquals("收藏了，下次装修参考", ((TextView) newest.getChildAt(0).findViewById(R.id.intro)).getText().toString());
        host.tap("return_owner");
        // The back button closes the topic page.
        assertNull(host.find("count_text"));
    }

    @Test
    public void commentingOnTheTopic() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"));
        host.tap("写评论...").type("pinglun_ed", "我家客厅是奶油风").tap("发送");
        host.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = server.store.find("comments", "content", "我家客厅是奶油风");
        // A topic comment is stored with type "4" and the topic's id in posts_id.
        assertEquals("4", c.get("type").getAsString());
        assertEquals("1", c.get("posts_id").getAsString());
        host.await(() -> {
            RecyclerView newest = (RecyclerView) host.find("new_recycler");
            // A new comment appears at the top of the newest list once the list is reloaded.
            return ((TextView) newest.getChildAt(0).findViewById(R.id.intro)).getText().toString().equals("我家客厅是奶油风");
        });
    }

    @Test
    public void aGuestIsAskedToLogInToComment() {
        Host host = open(TestServer.home());
        host.tap("写评论...").type("pinglun_ed", "路过").tap("发送");
        // A guest who tries to send is taken to log in.
        host.await(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void likingAHotComment() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"));
        RecyclerView hot = (RecyclerView) host.find("hot_recycler");
        // The second hot row. Its likes are counted on the server for comment 17.
        TextView like = hot.getChildAt(1).findViewById(R.id.like);
        host.tap(like);
        host.await(() -> like.getText().toString().equals("3"));
        assertEquals(3, server.store.where("comment_likes", "comments_id", "17").size());
    }

    @Test
    public void sharingTheTopicOffersWeChatAndQQAndCopiesItsLink() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home());
        host.tap("share_image").awaitText("复制链接");
        host.find("微信好友");
        host.find("朋友圈");
        host.find("QQ");
        // The share sheet offers no Weibo entry.
        assertNull(host.find("微博"));
        host.tap("复制链接");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's host followed by the topic path with id=1.
        assertEquals(server.host() + "v2/share/topic_details?id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
