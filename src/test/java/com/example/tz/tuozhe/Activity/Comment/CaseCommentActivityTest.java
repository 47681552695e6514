package com.example.tz.tuozhe.Activity.Comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** All comments of a post: reading them page by page, commenting, replying, liking, commenters. */
@RunWith(RobolectricTestRunner.class)
public class CaseCommentActivityTest {

    /** Opens the comments of post 1 (eleven comments, one with a reply) from the forum tab. */
    private static Host comments(Host host) {
        host.tap("论坛").awaitText("小户型客厅如何显大").tap("小户型客厅如何显大");
        host.await(() -> host.top() instanceof ForumXQActivity).tap("detail_comment");
        // The newest comment, number 11, heads the list, so seeing it means the first page has
        // arrived.
        return host.await(() -> host.top() instanceof CaseCommentActivity).awaitText("同款户型，准备照着做");
    }

    @Test
    public void commentsShowNewestFirstAndPullUpShowsTheNextPage() {
        Host host = comments(TestServer.home("1001"));
        RecyclerView list = (RecyclerView) host.find("comment_recycler");
        // Eleven comments at ten per page: the first page holds ten and the oldest waits for the
        // next page.
        host.await(() -> list.getAdapter().getItemCount() == 10);
        host.scrollToEnd(list);
        assertNotNull(host.find("请问隔断用的什么材料？"));
        // Dragging the load footer upward stands for the pull-up gesture that asks for the next
        // page.
        host.drag(host.find("toload"), -400);
        // The new row is appended below the old end, so the list is scrolled again on every check.
        host.await(() -> {
            host.scrollToEnd(list);
            return host.find("写得真好，学到了") != null;
        });
        // Its reply shows under it.
        assertNotNull(host.find("陈设计:谢谢，用的是长虹玻璃"));
    }

    @Test
    public void writingACommentPutsItOnTop() {
        StubServer server = TestServer.start();
        Host host = comments(TestServer.home("1001"));
        host.tap("发送");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        host.type("写评论...", "玻璃隔断会不会不隔音？").tap("发送");
        // The field empties only once the send succeeds, which marks the server write as done.
        host.await(() -> ((TextView) host.find("pinglun_ed")).getText().length() == 0);
        JsonObject c = server.store.find("comments", "content", "玻璃隔断会不会不隔音？");
        // A forum post comment is type 3, where a case comment is type 1.
        assertEquals("3", c.get("type").getAsString());
        assertEquals("1", c.get("posts_id").getAsString());
        RecyclerView list = (RecyclerView) host.find("comment_recycler");
        // The new comment must be in the first adapter position, since the list runs newest first.
        host.await(() -> host.find(list.findViewHolderForAdapterPosition(0).itemView, "玻璃隔断会不会不隔音？") != null);
    }

    @Test
    public void aPostWithoutCommentsSaysSoUntilTheFirstComment() {
        Host host = TestServer.home("1001");
        host.tap("论坛").awaitText("阳台改造成小书房").tap("阳台改造成小书房");
        host.await(() -> host.top() instanceof ForumXQActivity).tap("detail_comment");
        host.await(() -> host.top() instanceof CaseCommentActivity).awaitText("暂无评论");
        host.type("写评论...", "阳台的防水怎么做？").tap("发送");
        // The field empties, then the list shows the comment.
        host.await(() -> host.find("阳台的防水怎么做？") != null && !(host.find("阳台的防水怎么做？") instanceof EditText));
        // The first comment replaces the no-comments text.
        assertNull(host.find("暂无评论"));
    }

    @Test
    public void aGuestCannotCommentReplyOrLike() {
        StubServer server = TestServer.start();
        Host host = comments(TestServer.home());
        int before = server.store.table("comments").size();
        host.type("写评论...", "路过").tap("发送");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        host.tap(host.find(row(host, "同款户型，准备照着做"), "huifu_box")).type("回复评论...", "路过").tap("发送");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        // Back closes the reply field so the like button of the row can be tapped.
        host.back();
        host.tap(host.find(row(host, "同款户型，准备照着做"), "dianzan"));
        // The like refusal reads 请先登录 without the mark that the comment and reply refusals carry.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that should not have been sent time to reach the store.
        host.wait(300);
        assertEquals(before, server.store.table("comments").size());
        // The store starts with eight comment likes, and a guest's tap must not add one.
        assertEquals(8, server.store.table("comment_likes").size());
    }

    @Test
    public void replyingToACommentShowsTheReplyUnderIt() {
        StubServer server = TestServer.start();
        Host host = comments(TestServer.home("1001"));
        host.tap(host.find(row(host, "同款户型，准备照着做"), "huifu_box"));
        host.type("回复评论...", "我也是同款").tap("发送");
        // The reply shows under its comment at once, before the server has stored it.
        assertNotNull(host.find(row(host, "同款户型，准备照着做"), "小林:我也是同款"));
        host.await(() -> server.store.find("comments", "content", "我也是同款") != null);
        JsonObject reply = server.store.find("comments", "content", "我也是同款");
        // The parent_id shows 同款户型，准备照着做 is comment 11.
        assertEquals("11", reply.get("parent_id").getAsString());
        assertEquals("1001", reply.get("uid").getAsString());
    }

    @Test
    public void likingACommentAndTakingItBack() {
        StubServer server = TestServer.start();
        Host host = comments(TestServer.home("1001"));
        RecyclerView list = (RecyclerView) host.find("comment_recycler");
        host.scrollToEnd(list);
        // Comment 2 has one like, from another user.
        View row = row(host, "请问隔断用的什么材料？");
        // The count changes on the tap itself, while the store catches up later: 1, then 2 on a
        // like, then 1 on taking it back.
        assertEquals("1", ((TextView) host.find(row, "number")).getText().toString());
        host.tap(host.find(row, "dianzan"));
        assertEquals("2", ((TextView) host.find(row, "number")).getText().toString());
        host.await(() -> server.store.where("comment_likes", "comments_id", "2").size() == 2);
        host.tap(host.find(row, "dianzan"));
        assertEquals("1", ((TextView) host.find(row, "number")).getText().toString());
        host.await(() -> server.store.where("comment_likes", "comments_id", "2").size() == 1);
        // A third tap likes again, so the button keeps toggling rather than locking after one
        // round.
        host.tap(host.find(row, "dianzan"));
        assertEquals("2", ((TextView) host.find(row, "number")).getText().toString());
    }

    @Test
    public void tappingACommentersPictureOpensTheirPage() {
        Host host = comments(TestServer.home());
        // Comment 11 is by designer 2001, comment 10 by owner 1001.
        host.tap(host.find(row(host, "同款户型，准备照着做"), "head_image"));
        host.await(() -> host.top() instanceof PullToRefreshStickActivity);
        assertEquals("2001", host.top().getIntent().getStringExtra("uid"));
        host.back();
        host.tap(host.find(row(host, "预算大概多少？"), "head_image"));
        host.await(() -> host.top() instanceof OwnerActivity);
        assertEquals("1001", host.top().getIntent().getStringExtra("uid"));
    }

    /** The list row that shows this text. */
    private static View row(Host host, String text) {
        // The text must sit inside the comment list; otherwise the walk up reaches the top of the
        // tree and fails.
        View list = host.find("comment_recycler");
        View v = host.find(text);
        assertNotNull(text, v);
        // The row is the ancestor whose parent is the list itself, so views nested in a row
        // resolve to that row.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }




}
