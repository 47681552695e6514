package com.example.tz.tuozhe.shop.ui;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ui.OrderActivityTest.DONE;
import static com.example.tz.tuozhe.shop.ui.OrderActivityTest.SHIPPED;
import static com.example.tz.tuozhe.shop.ui.OrderActivityTest.UNPAID;
import static com.example.tz.tuozhe.shop.ui.OrderActivityTest.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An order's detail, from the order list: what each status offers. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /**
     * Status codes seen here: 1 unpaid, 4 after receipt is confirmed, 5 after cancelling.
     */
    static int status(StubServer server, String orderNo) {
        return server.store.find("mall_orders", "order_no", orderNo).get("status").getAsInt();
    }

    /** The order list, then the detail of the order of this row. */
    static Host detail(Host host, String row) {
        // The list's first load holds UNPAID and SHIPPED. DONE only appears after dragging to the
        // list's end.
        orders(host).awaitText(UNPAID);
        if (row.equals(DONE)) {
            host.drag(host.find("smartrefreshlayput"), -3000);
        }
        host.awaitText(row).tap(row).await(() -> host.top() instanceof PaySuccessActivity);
        // The detail is ready once its goods list holds its one tile.
        return host.await(() -> count(host, "rey") == 1);
    }

    @Test
    public void unpaidOrderShowsItsDetailAndIsCancelled() {
        StubServer server = TestServer.start();
        Host host = detail(TestServer.home("1001"), UNPAID);
        host.await(() -> host.texts().contains("订单详情 | 买家未付款 |"));
        host.await(() -> host.texts().contains("小林  13800000001 | 上海市 浦东新区 张江路100号2号楼501 | 北欧布艺沙发"));
        // Goods ￥2999.00 plus ￥0.00 freight gives ￥2999.00 paid.
        host.await(() -> host.texts().contains("商品总价 | ￥2999.00 | 运费 | +￥0.00 | 实付款：￥2999.00 | 支付方式：    支付宝支付 | 订单编号：    SC17966000000001"));
        host.await(() -> host.texts().contains("取消订单 | 去支付"));
        host.tap("取消订单").await(() -> host.top() instanceof OrderActivity);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling sets the order's status to 5.
        assertEquals(5, status(server, "SC17966000000001"));
        // Opened again, it is cancelled and offers nothing.
        host.tap(UNPAID).await(() -> host.top() instanceof PaySuccessActivity).awaitText("订单已取消");
        assertNull(host.find("去支付"));
        assertNull(host.find("取消订单"));
    }

    @Test
    public void unpaidOrderPaidFromItsDetailStaysUnpaid() {
        StubServer server = TestServer.start();
        Host host = detail(TestServer.home("1001"), UNPAID);
        host.tap("去支付").awaitText("选择支付方式").tap("微信支付").tap("确认支付");
        // The chosen pay type is written to the server before the payment result comes back.
        host.await(() -> server.store.find("mall_orders", "order_no", "SC17966000000001").get("pay_type").getAsInt() == 1);
        // The pause gives the payment result time to arrive, so the status check below is not
        // early.
        host.wait(300);
        assertEquals(1, status(server, "SC17966000000001"));
        host.await(() -> host.texts().contains("买家未付款"));

        // Alipay's stand-in pays nothing either.
        host.tap("去支付").awaitText("选择支付方式").tap("支付宝支付").tap("确认支付");
        host.await(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(server, "SC17966000000001"));
        assertTrue(host.top() instanceof PaySuccessActivity);
        host.await(() -> host.texts().contains("买家未付款"));
    }

    @Test
    public void shippedOrderShowsItsTrackingAndIsReceived() {
        StubServer server = TestServer.start();
        Host host = detail(TestServer.home("1001"), SHIPPED);
        host.await(() -> host.texts().contains("商家已发货 | 顺丰速运:SF1234567890"));
        host.tap("查看物流").await(() -> host.top() instanceof WuliuActivity).awaitText("【上海市】快件已到达浦东张江营业点，派件员正在派送");
        host.await(() -> host.texts().contains("物流信息 | 快递单号：SF1234567890 | 快递公司：顺丰速运 |"));
        host.await(() -> count(host, "recycler") == 3);
        // Back on the detail page, receipt is only confirmed after the dialog's 确定.
        host.back().tap("确认收货").awaitText("是否确认收货？").tap("确定");
        host.await(() -> host.top() instanceof OrderActivity);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt sets status 4.
        assertEquals(4, status(server, "SC17960000000002"));
    }

    @Test
    public void finishedOrderOffersAfterSalesServiceAndBuyingAgain() {
        Host host = detail(TestServer.home("1001"), DONE);
        host.await(() -> host.texts().contains("交易完成 | 中通快递:ZT9876543210"));
        host.await(() -> host.texts().contains("支付方式：    微信支付"));
        // The after-sales dialog offers contacting customer service. 取消 closes it without leaving
        // the page.
        host.tap("申请售后").awaitText("联系客服").tap("取消");
        host.tap("再次购买").await(() -> host.top() instanceof GoodsDetailActivity).awaitText("极简吊灯");
    }
}
