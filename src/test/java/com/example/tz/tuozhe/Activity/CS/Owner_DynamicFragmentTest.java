package com.example.tz.tuozhe.Activity.CS;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A designer's 帖子 tab, reached from a comment of theirs: their posts, and reading one. */
@RunWith(RobolectricTestRunner.class)
public class Owner_DynamicFragmentTest {

    @Test
    public void aCommentingDesignersPostsTabListsTheirPostsAndOpensOne() {
        Host host = TestServer.home();
        host.tap("论坛").awaitText("小户型客厅如何显大").tap("小户型客厅如何显大");
        host.await(() -> host.top() instanceof ForumXQActivity).tap("detail_comment");
        host.await(() -> host.top() instanceof CaseCommentActivity).awaitText("同款户型，准备照着做");
        // Comment 11 is by designer 2001 (陈设计).
        View row = host.find("同款户型，准备照着做");
        // Climbs to the row whose parent is the RecyclerView, so the tap hits the head_image of
        // this comment's row and not another row's.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        host.tap(row.findViewById(com.example.tz.tuozhe.R.id.head_image));
        host.await(() -> host.top() instanceof PullToRefreshStickActivity).tap("帖子");
        host.await(() -> find(host, "卫生间干湿分离的做法") != null);
        // The list that shows the post holds exactly four rows for this designer.
        assertEquals(4, ((RecyclerView) find(host, "卫生间干湿分离的做法")).getAdapter().getItemCount());
        host.tap("卫生间干湿分离的做法");
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("卫生间干湿分离的做法");
    }

    /** The list (of the 帖子 tab) that shows this title. */
    private static View find(Host host, String title) {
        View v = host.find(title);
        // The same climb, one level further: it returns the RecyclerView itself, or null while the
        // title is not shown, which await polls on.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v == null ? null : (View) v.getParent();
    }
}
