package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.WebActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course (课程 page → a course): its intro and details pages, buying it with coins. */
@RunWith(RobolectricTestRunner.class)
public class KeChengActivityTest {

    static Host openCourse(Host host, String name) {
        host.awaitText("课程").tap("课程").awaitText(name).tap(name);
        // The course page is ready once its 课程详情 entry shows.
        return host.await(() -> host.top() instanceof KeChengActivity && host.find("课程详情") != null);
    }

    /**
     * Returns the user's course order (type "3") for this course id, or null if the user has none.
     */
    static JsonObject courseOrder(StubServer s, String uid, String id) {
        for (JsonObject o : s.store.where("video_orders", "uid", uid)) {
            if (o.get("type").getAsString().equals("3") && o.get("source_id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void courseShowsItsIntroAndDetailsAndBuyingWithCoinsMarksItBought() {
        StubServer s = TestServer.start();
        Host host = openCourse(TestServer.home("2001"), "软装设计师线下实战营");
        host.awaitText("立即购买（80金币）");
        WebView intro = host.top().findViewById(R.id.webview);
        assertTrue(shadowOf(intro).getLastLoadedUrl(), shadowOf(intro).getLastLoadedUrl().endsWith("/v2/Share/course_intro?id=1"));

        host.tap("课程详情").await(() -> host.top() instanceof WebActivity).awaitText("软装设计师线下实战营");
        WebView detail = host.top().findViewById(R.id.webview);
        assertTrue(shadowOf(detail).getLastLoadedUrl(), shadowOf(detail).getLastLoadedUrl().endsWith("/v2/Share/course_detail?id=1"));
        host.back();

        host.tap("立即购买（80金币）").awaitText("已购课程");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(courseOrder(s, "2001", "1") != null);
        // The purchase takes 80 coins and leaves 20.
        assertEquals("20", s.store.find("users", "uid", "2001").get("account").getAsString());
        host.tap("已购课程");
        assertEquals("您已购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseStaysUnboughtWithTooFewCoins() {
        StubServer s = TestServer.start();
        Host host = openCourse(TestServer.home("1001"), "软装设计师线下实战营");
        // User 1001 holds 20 coins, below the price of 80. The pause lets any late answer land
        // before the checks.
        host.awaitText("立即购买（80金币）").tap("立即购买（80金币）").wait(300);
        assertNull(courseOrder(s, "1001", "1"));
        // The balance is unchanged and the buy button stays.
        assertEquals("20", s.store.find("users", "uid", "1001").get("account").getAsString());
        assertTrue(host.find("立即购买（80金币）") != null);
    }

    @Test
    public void sharingACourseCopiesItsLinkAndSharesToWeChat() {
        Host host = openCourse(TestServer.home("1001"), "CAD制图速成营");
        host.awaitText("立即购买（30金币）").tap("share").awaitText("分享到").tap("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the course's detail URL.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/v2/Share/course_detail?id=3"));

        host.tap("share").awaitText("分享到").tap("微信");
        // The WeChat share reports itself through this toast, and the share sheet closes.
        host.await(() -> ShadowToast.showedToast("分享成功了"));
        assertNull(host.find("分享到"));
    }
}
