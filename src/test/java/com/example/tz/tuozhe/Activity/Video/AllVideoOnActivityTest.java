package com.example.tz.tuozhe.Activity.Video;

import android.content.Context;
import android.webkit.WebView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a single video (课程 page → 推荐 → a video): free, VIP, bought, or bought here with coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AllVideoOnActivityTest {

    /**
     * The title must be on the list's first page, since it is tapped without scrolling.
     */
    static Host openVideo(Host host, String title) {
        AllVideoListActivityTest.openList(host).tap(title);
        return host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText(title);
    }

    static AliyunVodPlayerView player(Host host) {
        return host.top().findViewById(R.id.jc_video);
    }

    /**
     * Returns the user's single-video order (type "2") for this video id, or null; set orders use
     * type "1".
     */
    static JsonObject videoOrder(StubServer s, String uid, String id) {
        for (JsonObject o : s.store.where("video_orders", "uid", uid)) {
            if (o.get("type").getAsString().equals("2") && o.get("source_id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void freeVideoPlaysForAnyoneAndStaysUncoveredWhenTheWindowRegainsFocus() {
        Host host = openVideo(TestServer.home(), "小户型收纳设计技巧");
        host.awaitText("免费");
        // A free video is handed to the player by its vid.
        assertEquals("vod501", player(host).getVidSts().getVid());
        WebView intro = host.top().findViewById(R.id.jieshao);
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("<p>小户型收纳设计技巧</p>"));
        assertNull(host.find("pay_all"));
        assertNull(host.find("付费视频，购买后观看"));

        // Regaining window focus must not bring back the purchase cover on a free video.
        host.top().getWindow().getDecorView().dispatchWindowFocusChanged(true);
        host.idle();
        assertNull(host.find("pay_all"));
        assertNull(host.find("付费视频，购买后观看"));

        host.back().tap("玄关设计的五个要点");
        // A guest tapping buy gets a login toast and no confirmation dialog.
        host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText("立即购买：10金币").tap("立即购买：10金币");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(host.find("确定购买吗？"));
    }

    @Test
    public void paidVideoIsCoveredUntilBoughtWithCoinsAndThenPlays() {
        StubServer s = TestServer.start();
        Host host = openVideo(TestServer.home("1001"), "玄关设计的五个要点");
        host.awaitText("立即购买：10金币");
        assertTrue(host.texts(), host.texts().contains("10金币") && host.find("付费视频，购买后观看") != null);
        // A paid video gives the player no source until it is bought.
        assertNull(player(host).getVidSts());

        host.tap("立即购买：10金币").awaitText("确定购买吗？").tap("确定").awaitText("已购买");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // After buying, the player gets a file URL for video 502 instead of a vid.
        assertTrue(player(host).getLocalSource().getUri().endsWith("/v2/Video/file.mp4?id=502"));
        assertNull(host.find("pay_all"));
        assertNull(host.find("付费视频，购买后观看"));
        assertNotNull(videoOrder(s, "1001", "502"));
        // User 1001 starts with 20 coins: 20 − 10 = 10.
        assertEquals("10", s.store.find("users", "uid", "1001").get("account").getAsString());
    }

    @Test
    public void buyingAVideoFailsWithTooFewCoins() {
        StubServer s = TestServer.start();
        Host host = openVideo(TestServer.home("1001"), "别墅挑空客厅设计解析");
        host.awaitText("立即购买：30金币").tap("立即购买：30金币").tap("确定");
        host.await(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(host.find("立即购买：30金币"));
        assertNotNull(host.find("付费视频，购买后观看"));
        assertNull(player(host).getVidSts());
        assertNull(player(host).getLocalSource());
        assertNull(videoOrder(s, "1001", "503"));
        // 30 coins is more than the 20 held, so the balance and the order table stay untouched.
        assertEquals("20", s.store.find("users", "uid", "1001").get("account").getAsString());
    }

    @Test
    public void vipVideoIsFreeToAVipUser() {
        StubServer s = TestServer.start();
        Host host = TestServer.home("1001");
        // VIP is set both on the server user and in the local "DATA" preferences, before the video
        // page opens.
        s.store.find("users", "uid", "1001").addProperty("vip", "1");
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putString("vip", "1").commit();
        openVideo(host, "别墅挑空客厅设计解析").awaitText("免费");
        assertEquals("vod503", player(host).getVidSts().getVid());
        assertNull(host.find("pay_all"));
    }

    @Test
    public void videosBoughtAloneOrWithTheirSetPlay() {
        // User 2001 has bought this video alone and also owns the set that holds 第2节 立面图; both
        // must play.
        Host host = openVideo(TestServer.home("2001"), "手绘单体家具练习");
        host.awaitText("已购买");
        assertEquals("vod504", player(host).getVidSts().getVid());
        assertNull(host.find("pay_all"));

        host.back().tap("第2节 立面图");
        host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText("已购买");
        assertEquals("vod302", player(host).getVidSts().getVid());
        assertNull(host.find("付费视频，购买后观看"));
    }
}
