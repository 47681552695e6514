package com.example.tz.tuozhe.Activity.Vip;

import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.SjsXieYiActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page: buying it up to the payment stand-ins, a member's page, and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Assigned at the start of each test.
     */
    private StubServer server;

    private Host openVipFromMine() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        // The VIP image shows only to non-members, so it is awaited before it is tapped.
        host.tap("我的").awaitText("上海 丨 业主").await(() -> host.find("home_adapter_image_vip") != null).tap("home_adapter_image_vip");
        return host.await(() -> host.top() instanceof VipActivity);
    }

    @Test
    public void buyingVipWithAlipayOrWeixinStopsAtTheStandInsAndStaysUnpaid() {
        Host host = openVipFromMine();
        // Set before paying so the Alipay call returns this status instead of completing the
        // payment.
        PayTask.setResultStatus("6001");
        host.await(() -> host.texts().contains("小林"));
        host.tap("立即开通 ¥298").awaitText("确认支付").tap("确认支付");
        // Each confirmation creates one pay order, so the count tracks each attempt.
        host.await(() -> server.store.table("pay_orders").size() == 1);
        host.tap("立即开通 ¥298").awaitText("确认支付").tap("微信支付").tap("确认支付");
        host.await(() -> server.store.table("pay_orders").size() == 2);
        // Gives any late status update time to arrive before checking that every order stays
        // unpaid.
        host.wait(300);
        for (JsonObject o : server.store.table("pay_orders")) {
            assertEquals("3", o.get("type").getAsString());
            assertEquals("298", o.get("money").getAsString());
            assertEquals("0", o.get("status").getAsString());
        }
        // The first order used the default method; the second was made after choosing 微信支付.
        assertEquals("2", server.store.table("pay_orders").get(0).get("pay_type").getAsString());
        assertEquals("1", server.store.table("pay_orders").get(1).get("pay_type").getAsString());
        // Unpaid orders must leave the user a non-member.
        assertEquals("0", server.store.find("users", "uid", "1001").get("vip").getAsString());
        assertTrue(host.top() instanceof VipActivity);
        host.await(() -> host.texts().contains("立即开通 ¥298"));
    }

    @Test
    public void aMemberSeesTheMembershipAndCannotBuyAgain() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        // Set before 我的 loads, so the profile shows a member and hides the VIP image.
        server.store.find("users", "uid", "1001").addProperty("vip", "1");
        host.tap("我的").awaitText("上海 丨 业主").await(() -> host.find("home_adapter_image_vip") == null);
        host.tap("首页").tap("会员").await(() -> host.top() instanceof VipActivity);
        host.await(() -> host.texts().contains("已开通"));
        // For a member the button opens no payment dialog and creates no order.
        host.tap("已开通");
        assertNull(host.find("确认支付"));
        assertTrue(server.store.table("pay_orders").isEmpty());
    }

    @Test
    public void anEndedMembershipShowsItsEndDate() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        // An end time on the user record makes the page show an end date while still offering to
        // buy.
        server.store.find("users", "uid", "1001").addProperty("vipduetime", "1765500000");
        host.tap("我的").awaitText("上海 丨 业主").await(() -> host.find("home_adapter_image_vip") != null).tap("home_adapter_image_vip");
        host.await(() -> host.top() instanceof VipActivity);
        host.await(() -> host.texts().contains("到期时间：2025/12/12"));
        host.await(() -> host.texts().contains("立即开通 ¥298"));
    }

    @Test
    public void theAgreementOpensItsPage() {
        Host host = openVipFromMine();
        host.tap("《会员协议》").await(() -> host.top() instanceof SjsXieYiActivity);
        host.await(() -> host.texts().contains("会员协议"));
        String url = shadowOf((WebView) host.find("my_webview")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/v2/share/details_new/id/5108.html"));
        // Returning must go back to the VIP page, not to the home screen.
        host.tap("return_").await(() -> host.top() instanceof VipActivity);
        assertFalse(host.top() instanceof HomeActivity);
    }
}
