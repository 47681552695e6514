package com.example.tz.tuozhe.Activity.HomePager;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A commenter's page, opened from the comment under a case: an owner's page, or a designer's. */
@RunWith(RobolectricTestRunner.class)
public class OwnerActivityTest {

    /**
     * fields are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at fields[i
     * + 1].
     */
    static void row(StubServer server, String table, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        server.store.insert(table, o);
    }

    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** As 王工作室, the commenter's comment under 精品酒店的轻奢客房; then its avatar. */
    static Host tapCommenter(StubServer server, Host host, String commenter) {
        // A top-level comment (empty parent_id) of type "1" by the commenter under case 14.
        row(server, "comments", "type", "1", "posts_id", "14", "uid", commenter, "content", "想要同款", "created_at", "1779300000", "parent_id", "");
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房").tap("精品酒店的轻奢客房");
        // 王工作室 showing means the case details have loaded.
        host.await(() -> host.top() instanceof Case_ParticularsOwner && host.find("王工作室") != null);
        host.tap("detail_comment").await(() -> host.top() instanceof CaseCommentActivity && host.find("想要同款") != null);
        // The caller awaits whichever page the avatar opens.
        return host.tap("head_image");
    }

    @Test
    public void anOwnersPageShowsTheProfileAndThePicturesOfThePosts() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("2002");
        // 1001 then follows one user and has no fans, which the count line shows with three spaces
        // between the two parts.
        row(server, "follows", "uid", "1001", "follow_id", "2001");
        tapCommenter(server, host, "1001").await(() -> host.top() instanceof OwnerActivity && !text(host, "name").isEmpty());
        assertEquals("小林的主页", text(host, "act_title"));
        assertEquals("小林", text(host, "name"));
        assertEquals("上海 丨 业主", text(host, "address"));
        assertEquals("喜欢北欧风", text(host, "intro"));
        assertEquals("关注 1   粉丝 0", text(host, "count"));
        RecyclerView images = (RecyclerView) host.find("image_recycler");
        // Six pictures; the first opens post 13.
        host.await(() -> images.getAdapter().getItemCount() == 6);
        assertNull(host.find("暂无图片"));
        host.tap(images.getChildAt(0).findViewById(com.example.tz.tuozhe.R.id.image));
        host.await(() -> host.top() instanceof ForumXQActivity);
        assertEquals("13", host.top().getIntent().getStringExtra("id"));
        // return_ goes back to the comments.
        host.back().tap("return_").await(() -> host.top() instanceof CaseCommentActivity);
    }

    @Test
    public void aDesignersCommentOpensTheDesignersPage() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("2002");
        // A designer commenter opens the designer page, not OwnerActivity.
        tapCommenter(server, host, "2001").await(() -> host.top() instanceof PullToRefreshStickActivity);
        assertEquals("2001", host.top().getIntent().getStringExtra("uid"));
    }
}
