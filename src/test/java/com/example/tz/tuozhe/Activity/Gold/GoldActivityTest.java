package com.example.tz.tuozhe.Activity.Gold;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The coin balance, a recharge up to the payment stand-ins, and the coin history. */
@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {

    private StubServer server;

    private Host openGold() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("我的").tap("我的金币").await(() -> host.top() instanceof GoldActivity);
        // The store holds the balance as "20"; the screen shows it with two decimals.
        return host.awaitText("20.00");
    }

    /**
     * Waits until count orders exist and returns the newest.
     */
    private JsonObject order(Host host, int count) {
        host.await(() -> server.store.table("pay_orders").size() == count);
        List<JsonObject> orders = server.store.table("pay_orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void rechargeWithAlipayIsCancelledByTheStandInAndStaysUnpaid() {
        Host host = openGold();
        // Set before paying, this result status makes the payment end in 支付失败.
        PayTask.setResultStatus("6001");
        host.tap("¥45.00").tap("立即充值").awaitText("确认支付").tap("支付宝支付").tap("确认支付");
        JsonObject o = order(host, 1);
        assertEquals("45.00", o.get("money").getAsString());
        // Alipay orders are stored with pay_type "2"; WeChat orders with "1".
        assertEquals("2", o.get("pay_type").getAsString());
        host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the order at status "0" and the balance unchanged.
        assertEquals("0", o.get("status").getAsString());
        assertEquals("20", server.store.find("users", "uid", "1001").get("account").getAsString());
    }

    @Test
    public void rechargeWithWeixinIsCancelledByTheStandInAndStaysUnpaid() {
        Host host = openGold();
        // No result is set for WeChat, and it still ends in 支付失败.
        host.tap("¥998.00").tap("立即充值").awaitText("确认支付").tap("微信支付").tap("确认支付");
        JsonObject o = order(host, 1);
        assertEquals("998.00", o.get("money").getAsString());
        assertEquals("1", o.get("pay_type").getAsString());
        host.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof GoldActivity);
        assertEquals("0", o.get("status").getAsString());
        host.await(() -> host.texts().contains("20.00"));
    }

    @Test
    public void theHistoryListsTheCoinsAndLoadsTheLastPage() {
        Host host = openGold();
        host.tap("明细").await(() -> host.top() instanceof DetailActivity).awaitText("每日签到");
        host.await(() -> host.texts().contains("+5.00"));
        host.await(() -> host.texts().contains("-10.00"));
        View refresh = host.find("toload");
        host.pullUp(refresh);
        // The first pull loads pages until the oldest entry can be scrolled to.
        host.await(() -> host.scrollTo(host.find("recyclerview"), "2025-12-01 08:40:00") != null);
        host.pullUp(refresh);
        // A pull past the last page must add nothing; the wait gives any such request time to land
        // before the count of 12 is checked.
        host.wait(300);
        host.await(() -> ((android.support.v7.widget.RecyclerView) host.find("recyclerview")).getAdapter().getItemCount() == 12);
    }


}
