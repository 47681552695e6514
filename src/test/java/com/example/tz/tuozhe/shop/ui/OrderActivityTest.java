package com.example.tz.tuozhe.shop.ui;

import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static com.example.tz.tuozhe.shop.ui.GoodsCarActivityTest.in;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The buyer's orders, from the mall home's 我的订单. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * The first line of each seeded order's row, used to find rows here and in
     * PaySuccessActivityTest.
     */
    static final String UNPAID = "订单编号：SC17966000000001";
    static final String SHIPPED = "订单编号：SC17960000000002";
    static final String DONE = "订单编号：SC17954000000003";

    public static Host orders(Host host) {
        mall(host).tap("我的订单").await(() -> host.top() instanceof OrderActivity);
        // A count of at least 0 only waits for the list view to exist, since count gives -1 when
        // it is absent.
        return host.await(() -> count(host, "design_recycler") >= 0);
    }

    @Test
    public void ordersListNewestFirstWithTheirGoodsAndStatusAndOpenOne() {
        Host host = orders(TestServer.home("1001")).awaitText(UNPAID);
        // All three seeded orders fit on the first load.
        host.await(() -> count(host, "design_recycler") == 3);
        host.await(() -> host.texts().contains(UNPAID + " | 北欧布艺沙发 | 款式：浅灰   规格：三人位 2.1m | ￥2999.00 | x1 | 待付款 | 合计:￥2999.00 |"));
        host.await(() -> host.texts().contains(SHIPPED + " | 岩板茶几 | 款式：白色   规格：1.2m | ￥1599.00 | x1 | 已发货 |"));
        // Scrolled to its end and pulled up: the oldest order, and no more after it.
        View refresh = host.find("smartrefreshlayput");
        // The first drag scrolls to the end and the second pulls up for more. The pause lets that
        // request answer, and the count staying 3 shows no further page came.
        host.drag(refresh, -3000);
        host.drag(refresh, -600);
        host.wait(300);
        host.await(() -> count(host, "design_recycler") == 3);
        host.await(() -> host.texts().contains(DONE + " | 极简吊灯 | 款式：黑色   规格：直径40cm | ￥459.00 | x2 | 订单完成 | 合计:￥918.00 |"));

        host.tap(SHIPPED).await(() -> host.top() instanceof PaySuccessActivity).awaitText("商家已发货");
    }

    @Test
    public void deletingAnOrderAsksFirstAndOnlyOrdersNotUnderWayGo() {
        StubServer server = TestServer.start();
        Host host = orders(TestServer.home("1001")).awaitText(UNPAID);
        host.drag(host.find("smartrefreshlayput"), -3000);
        host.awaitText(DONE);
        // Cancelling the confirm dialog deletes nothing: all 3 orders remain.
        host.tap(in(host, DONE, R.id.img_order_del)).awaitText("确定删除吗？").tap("取消");
        assertEquals(3, server.store.table("mall_orders").size());
        host.tap(in(host, DONE, R.id.img_order_del)).awaitText("确定删除吗？").tap("确定");
        host.await(() -> count(host, "design_recycler") == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("mall_orders", "order_no", "SC17954000000003").isEmpty());

        // A shipped order is under way: the server keeps it and says why.
        ShadowToast.reset();
        host.tap(in(host, SHIPPED, R.id.img_order_del)).awaitText("确定删除吗？").tap("确定");
        host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单进行中，不能删除", ShadowToast.getTextOfLatestToast());
        // The refused order keeps its row, so the list stays at 2.
        host.await(() -> count(host, "design_recycler") == 2);
        assertNotNull(server.store.find("mall_orders", "order_no", "SC17960000000002"));
    }
}
