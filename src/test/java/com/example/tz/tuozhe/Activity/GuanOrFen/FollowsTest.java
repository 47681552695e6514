package com.example.tz.tuozhe.Activity.GuanOrFen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A designer's follows and fans, from the own page the Mine tab's "我的主页" opens. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    /**
     * Set by openOwnPage; follow() and follows() need it, so open the page first.
     */
    private StubServer server;

    private void follow(String uid, String followId) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("follow_id", followId);
        server.store.table("follows").add(f);
    }

    private boolean follows(String uid, String followId) {
        for (JsonObject f : server.store.where("follows", "uid", uid)) {
            if (f.get("follow_id").getAsString().equals(followId)) {
                return true;
            }
        }
        return false;
    }

    private Host openOwnPage(String uid) {
        server = TestServer.start();
        Host host = TestServer.home(uid);
        // After seeding, 2001 follows two users and has one fan (1001).
        follow("2001", "2002");
        follow("2001", "1001");
        follow("1001", "2001");
        host.tap("我的").tap("我的主页");
        host.await(() -> host.top() instanceof PullToRefreshStickActivity);
        return host.awaitText(server.store.find("users", "uid", uid).get("nick_name").getAsString());
    }

    private static View row(Host host, String name) {
        // The row is two levels above its name text; a layout change here breaks the lookup.
        return (View) host.find(name).getParent().getParent();
    }

    @Test
    public void theFollowsListUnfollowsAndFollowsAgain() {
        Host host = openOwnPage("2001");
        host.tap("guanzhu_ziji").await(() -> host.top() instanceof GuanZhuActivity).awaitText("王工作室");
        host.await(() -> host.texts().contains("小林"));
        View button = row(host, "王工作室").findViewById(R.id.attention);
        // The background flips: attention after unfollowing, cencelattention while following.
        host.tap(button).await(() -> !follows("2001", "2002"));
        assertEquals(R.drawable.attention, shadowOf(button.getBackground()).getCreatedFromResId());
        host.tap(button).await(() -> follows("2001", "2002"));
        assertEquals(R.drawable.cencelattention, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theFansListShowsWhoFollowsAndOpensTheirPages() {
        Host host = openOwnPage("2001");
        host.tap("fensi_ziji").await(() -> host.top() instanceof FenSiActivity).awaitText("小林");
        // 2002 does not follow 2001, so it is not among the fans.
        assertNull(host.find("王工作室"));
        host.tap(row(host, "小林").findViewById(R.id.head_image)).await(() -> host.top() instanceof OwnerActivity);
        assertEquals("1001", host.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void longFollowsAndFansListsLoadTheirLastPages() {
        Host host = openOwnPage("2001");
        // Eleven more users, following both ways, give 2 + 11 = 13 follows and 1 + 11 = 12 fans.
        for (int i = 1; i <= 11; i++) {
            JsonObject u = server.store.find("users", "uid", "2002").deepCopy();
            u.addProperty("uid", String.valueOf(3000 + i));
            u.addProperty("nick_name", "设计师" + i);
            server.store.table("users").add(u);
            follow("2001", String.valueOf(3000 + i));
            follow(String.valueOf(3000 + i), "2001");
        }
        host.tap("guanzhu_ziji").await(() -> host.top() instanceof GuanZhuActivity).awaitText("王工作室");
        assertEquals(13, lastPage(host));
        host.back().tap("fensi_ziji").await(() -> host.top() instanceof FenSiActivity).awaitText("小林");
        assertEquals(12, lastPage(host));
    }

    /** Pulls the list up to its last page and past it; how many rows it then holds. */
    private static int lastPage(Host host) {
        View refresh = host.find("toload");
        host.pullUp(refresh);
        // 设计师11 is the last user added, so reaching it means the last page has loaded.
        host.await(() -> host.scrollTo(host.find("recycler_three"), "设计师11") != null);
        host.pullUp(refresh);
        // The second pull must add no rows; the wait lets any request land first.
        host.wait(300);
        return ((RecyclerView) host.find("recycler_three")).getAdapter().getItemCount();
    }

    @Test
    public void anEmptyListSaysSo() {
        Host host = openOwnPage("2002");
        host.tap("guanzhu_ziji").await(() -> host.top() instanceof GuanZhuActivity).awaitText("还没有关注");
        // An empty list shows the 还没有关注 text in place of the list.
        assertNull(host.find("recycler_three"));
    }


}
