package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.Message.TongZhiActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.Utils.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's messages and the system notices, from the Mine tab's "我的消息". */
@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

    private StubServer server;

    /**
     * The server is kept in the field so status() reads the same store the screen writes to.
     * Waiting for a seeded message row means the list has loaded.
     */
    private Host openNews() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("我的").tap("我的消息").await(() -> host.top() instanceof MyNewsActivity);
        return host.awaitText("陈设计 关注了你");
    }

    /**
     * A message's read status in the store: "1" once a tapped message is marked read, "0" while
     * unread.
     */
    private String status(String id) {
        return server.store.find("messages", "id", id).get("status").getAsString();
    }

    private static String url(Host host) {
        return shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
    }

    @Test
    public void theListShowsTheLatestNoticeAndTheMessagesWithTheirAge() {
        Host host = openNews();
        host.await(() -> host.texts().contains("平台升级公告"));
        // The row is the title view's grandparent, so this depends on the item layout nesting the
        // title two levels deep.
        View row = (View) host.find("陈设计 关注了你").getParent().getParent();
        String age = ((TextView) row.findViewById(com.example.tz.tuozhe.R.id.message_time)).getText().toString();
        // Only the shape is checked, digits then 天 or 月 then 前, since the number depends on the
        // clock.
        assertTrue(age, age.matches("\\d+(天|月)前"));
    }

    @Test
    public void aTappedMessageOpensByItsTypeAndIsMarkedRead() {
        Host host = openNews();
        host.tap("新粉丝").await(() -> host.top() instanceof FenSiActivity);
        host.await(() -> status("12").equals("1"));
        host.back().await(() -> host.top() instanceof MyNewsActivity);
        host.tap("活动通知").await(() -> host.top() instanceof BannerActivity);
        assertEquals(UrlUtils.HOST + "v2/share/details_new/id/6008.html", url(host));
        host.await(() -> status("10").equals("1"));
        host.back().await(() -> host.top() instanceof MyNewsActivity);
        host.tap("预约进度").await(() -> host.top() instanceof MakeYeZhuActivity);
        // The reservation message opens its screen but stays "0": not every message type is marked
        // read on tap.
        assertEquals("0", status("11"));
    }

    @Test
    public void aSwipedMessageIsDeletedWithItsButton() {
        Host host = openNews();
        RecyclerView list = (RecyclerView) host.find("recycler");
        // Twelve messages are listed once loaded, so one deletion leaves 11.
        host.await(() -> list.getAdapter().getItemCount() == 12);
        View row = host.find("slidingButtonView");
        // The delete button only shows once the row is swiped open.
        host.swipe(row);
        host.tap(row.findViewById(com.example.tz.tuozhe.R.id.tv_delete));
        host.await(() -> server.store.find("messages", "id", "12") == null);
        host.await(() -> list.getAdapter().getItemCount() == 11);
        // After message 12 is gone, the first title found belongs to the next row.
        assertEquals("新评论", ((TextView) host.find("message_item_title")).getText().toString());
    }

    @Test
    public void theNoticesRowOpensTheNoticesByTheirTypeAndLoadsTheNextPage() {
        Host host = openNews();
        host.tap("系统通知").await(() -> host.top() instanceof TongZhiActivity).awaitText("平台升级公告");
        host.tap("平台升级公告").await(() -> host.top() instanceof BannerActivity);
        assertEquals(UrlUtils.HOST + "v2/share/details_new/id/6000.html", url(host));
        // The notice is below the visible part of the list, so it is scrolled into view before the
        // tap. It opens the case screen with the id extra "1".
        host.back().tap(host.scrollTo(host.find("recycler_three"), "端午活动上线")).await(() -> host.top() instanceof Case_ParticularsOwner);
        assertEquals("1", host.top().getIntent().getStringExtra("id"));
        host.back().await(() -> host.top() instanceof TongZhiActivity);
        // This notice belongs to the next page, which only loads on a pull-up.
        assertNull(host.find("欢迎加入"));
        host.pullUp(host.find("toload"));
        host.await(() -> host.scrollTo(host.find("recycler_three"), "欢迎加入") != null);
    }
}
