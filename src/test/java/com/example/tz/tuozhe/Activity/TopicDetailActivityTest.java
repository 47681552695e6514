package com.example.tz.tuozhe.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import static org.junit.Assert.assertNotNull;

/** A topic: its header, hot and newest comments, commenting, liking a comment, sharing. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    /** Opens the first topic (twelve comments, three of them liked) from the forum's 话题 page. */
    private static Host open(Host host) {
        // Tab labels are tapped in order: 论坛 must open before its 话题 tab can be found.
        host.tap("论坛").tap("话题");
        ViewPager pager = (ViewPager) host.find("my_viewpager");
        // Index 3 of the pager adapter is taken to be the 话题 page; reordering the forum's pages
        // breaks this lookup.
        RecyclerView topics = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.design_recycler);
        // The holder is null until the row is laid out, so tapping before this wait would fail.
        host.await(() -> topics.findViewHolderForAdapterPosition(0) != null);
        host.tap(topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_topic));
        host.await(() -> host.top() instanceof TopicDetailActivity);
        // The first page shows ten of the topic's twelve newest comments, so waiting on this
        // header means the topic has fully loaded.
        return host.awaitText("最新评论（10）");
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Hot comments are the three liked ones; the newest comment is listed first.
     */
    @Test
    public void aTopicShowsItsHeaderHotCommentsAndNewestCommentsPageByPage() {
        Host host = open(TestServer.home());
        assertEquals("晒晒你家的客厅", text(host, "act_title"));
        assertEquals("96人参与", text(host, "count_text"));
        assertEquals("客厅是家的门面，来晒一晒你家的客厅吧。", text(host, "content_text"));
        assertEquals("热门评论（3）", text(host, "hot_pinglun_count"));
        RecyclerView hot = (RecyclerView) host.find("hot_recycler");
        assertEquals("颜色搭配很舒服", ((TextView) hot.getChildAt(0).findViewById(R.id.intro)).getText().toString());
        assertEquals("3", ((TextView) hot.getChildAt(0).findViewById(R.id.like)).getText().toString());
        RecyclerView newest = (RecyclerView) host.find("new_recycler");
        assertEquals("收藏了，下次装修参考", ((TextView) newest.getChildAt(0).findViewById(R.id.intro)).getText().toString());

        RecyclerView list = (RecyclerView) host.find("recyclerView");
        // Capped at 20 steps so a list that keeps reporting it can scroll cannot hang the test.
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight());
            host.idle();
        }
        // Pulling up on the footer loads the last two comments: 10 + 2 = 12.
        host.drag(host.find("toload"), -400);
        host.awaitText("最新评论（12）");
    }

    @Test
    public void commentingOnATopicShowsTheCommentFirst() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"));
        // An empty comment is refused with a toast before anything is sent.
        host.tap("pinglun_ed").tap("发送");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        host.type("pinglun_ed", "我家客厅是奶油风").tap("发送");
        host.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = server.store.find("comments", "content", "我家客厅是奶油风");
        // The comment is stored against topic 1 and the logged-in user.
        assertEquals("4", c.get("type").getAsString());
        assertEquals("1", c.get("posts_id").getAsString());
        assertEquals("1001", c.get("uid").getAsString());
        RecyclerView newest = (RecyclerView) host.find("new_recycler");
        // Awaited because the list refreshes only after the server replies.
        host.await(() -> ((TextView) newest.getChildAt(0).findViewById(R.id.intro)).getText().toString().equals("我家客厅是奶油风"));
    }

    @Test
    public void aGuestIsAskedToLogInToCommentOrLike() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home());
        host.tap("pinglun_ed").type("pinglun_ed", "路过").tap("发送");
        host.await(() -> host.top() instanceof LoginActivity);
        host.back();
        host.back();
        RecyclerView hot = (RecyclerView) host.find("hot_recycler");
        // Hot row 1 is the same comment the liking test uses.
        host.tap(hot.getChildAt(1).findViewById(R.id.like));
        host.await(() -> host.top() instanceof LoginActivity);
        // The table still holds only its eight seeded likes, so neither tap by a guest wrote
        // anything.
        assertEquals(8, server.store.table("comment_likes").size());
    }

    @Test
    public void likingACommentAndTakingItBack() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"));
        RecyclerView hot = (RecyclerView) host.find("hot_recycler");
        // Hot row 1 is comment 17, which starts with two likes.
        TextView like = hot.getChildAt(1).findViewById(R.id.like);
        assertEquals("2", like.getText().toString());
        host.tap(like);
        // The count changes only after the server answers, hence the wait.
        host.await(() -> like.getText().toString().equals("3"));
        assertNotNull(server.store.find("comment_likes", "uid", "1001"));
        assertEquals(3, server.store.where("comment_likes", "comments_id", "17").size());
        // A second tap withdraws the like: 3 back to 2, on screen and in the table.
        host.tap(like);
        host.await(() -> like.getText().toString().equals("2"));
        assertEquals(2, server.store.where("comment_likes", "comments_id", "17").size());
    }

    @Test
    public void sharingATopicCopiesItsLink() {
        StubServer server = TestServer.start();
        Host host = open(TestServer.home("1001"));
        host.tap("share").awaitText("分享到").tap("复制链接");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server host, the share path and the topic id 1.
        assertEquals(server.host() + "v2/share/topic_details?id=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

}
