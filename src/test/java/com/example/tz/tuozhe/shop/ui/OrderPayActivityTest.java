package com.example.tz.tuozhe.shop.ui;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.example.tz.tuozhe.shop.ui.GoodsCarActivityTest.cart;
import static com.example.tz.tuozhe.shop.ui.GoodsCarActivityTest.in;
import static com.example.tz.tuozhe.shop.ui.GoodsDetailActivityTest.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming an order: the address, the pay type, and paying through the payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    /**
     * User 1001 has 3 seeded orders, so a newly made order is the fourth, at index 3.
     */
    static List<JsonObject> orders(StubServer server) {
        return server.store.where("mall_orders", "uid", "1001");
    }

    /** On the confirm screen: the address bar, the seed address picked from the list. */
    static Host pickAddress(Host host) {
        // The address list shows two spaces between name and phone. The confirm screen shows one.
        host.tap("请选择收货地址").await(() -> host.top() instanceof AddressActivity).awaitText("小林  13800000001");
        host.tap("小林  13800000001").await(() -> host.top() instanceof OrderPayActivity);
        return host.awaitText("小林 13800000001");
    }

    @Test
    public void cartCheckoutPaidWithAlipayMakesTheOrderWhichStaysUnpaid() {
        StubServer server = TestServer.start();
        Host host = cart(TestServer.home("1001")).awaitText("实木餐椅");
        // Ticking the row's box selects its goods for checkout. The order total comes to 798.00.
        host.tap(in(host, "实木餐椅", R.id.cb_all)).tap("结算").await(() -> host.top() instanceof OrderPayActivity);
        pickAddress(host);
        host.await(() -> host.texts().contains("上海市 浦东新区 张江路100号2号楼501"));
        host.type("选填：给商家留言", "周末送货");
        // Waiting for a fourth row is waiting for the order to be created. get(3) relies on new
        // rows being appended.
        host.tap("支付").await(() -> orders(server).size() == 4);
        JsonObject order = orders(server).get(3);
        // Status 1 is unpaid. The Alipay path stores pay_type 2, the WeChat path stores 1.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(2, order.get("pay_type").getAsInt());
        assertEquals("798.00", order.get("total_fee").getAsString());
        assertEquals("周末送货", order.get("remarks").getAsString());
        assertEquals("1", order.getAsJsonObject("address").get("id").getAsString());
        // The goods left the cart for the order.
        assertTrue(server.store.where("mall_carts", "uid", "1001").isEmpty());

        // Alipay's stand-in pays nothing: the app says so and shows the order, still unpaid.
        host.await(() -> host.top() instanceof PaySuccessActivity).awaitText("买家未付款");
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        // The detail shows four spaces between the label and the order number.
        host.await(() -> host.texts().contains("订单编号：    " + order.get("order_no").getAsString()));
        host.await(() -> host.texts().contains("实木餐椅"));
        assertEquals(1, server.store.find("mall_orders", "order_no", order.get("order_no").getAsString())
                .get("status").getAsInt());
    }

    @Test
    public void buyNowWithWechatNeedsAnAddressAndLeavesTheOrderUnpaid() {
        StubServer server = TestServer.start();
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.tap("立即购买").awaitText("请选择规格").tap("米白").tap("text_commit");
        host.await(() -> host.top() instanceof OrderPayActivity).awaitText("确认订单");
        host.await(() -> host.texts().contains("合计： | ￥2399.00 | 支付"));
        // No address yet: nothing is ordered.
        host.tap("支付").wait(300);
        assertEquals(3, orders(server).size());

        pickAddress(host);
        host.tap("微信支付").tap("支付").await(() -> orders(server).size() == 4);
        JsonObject order = orders(server).get(3);
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals("2399.00", order.get("total_fee").getAsString());
        // With nothing typed the remark is stored as an empty string, not left out.
        assertEquals("", order.get("remarks").getAsString());
        // The style joins the 款式 and 规格 lines with " \n ".
        assertEquals("款式：米白 \n 规格：双人位 1.6m",
                order.getAsJsonArray("goods_data").get(0).getAsJsonObject().get("style").getAsString());
        // WeChat's stand-in cancels the payment: the app says so and shows the order, still unpaid.
        host.await(() -> host.top() instanceof PaySuccessActivity).awaitText("买家未付款");
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertEquals(1, server.store.find("mall_orders", "order_no", order.get("order_no").getAsString())
                .get("status").getAsInt());
    }

    @Test
    public void aSecondTapOnPayWhileTheOrderIsOnItsWayMakesNoSecondOrder() {
        StubServer server = TestServer.start();
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.tap("立即购买").awaitText("请选择规格").tap("米白").tap("text_commit");
        host.await(() -> host.top() instanceof OrderPayActivity).awaitText("确认订单");
        pickAddress(host);
        // Two taps before the server has answered the first (past the binding's same-frame debounce).
        OrderPayActivity screen = (OrderPayActivity) host.top();
        screen.onViewClicked(host.find("text_pay"));
        screen.onViewClicked(host.find("text_pay"));
        // settle lets any pending replies finish before counting, so a late second order would be
        // seen.
        host.await(() -> host.top() instanceof PaySuccessActivity).settle();
        assertEquals(4, orders(server).size());
    }
}
