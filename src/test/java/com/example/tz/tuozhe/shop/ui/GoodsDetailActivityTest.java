package com.example.tz.tuozhe.shop.ui;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One goods: its pictures, the favourite, and the spec dialog that adds to the cart or buys. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /** The mall's home, then the goods of that tile. */
    public static Host goods(Host host, String name) {
        // Waits for the detail screen to be on top, then for its picture list to exist and hold at
        // least one tile, so every caller starts on a loaded page.
        mall(host).tap(name).await(() -> host.top() instanceof GoodsDetailActivity);
        return host.await(() -> host.find("rey_image") != null && count(host, "rey_image") > 0);
    }

    /**
     * Scans user 1001's cart rows for the given size id. It returns null when there is none, which
     * tests use both to wait for an add and to prove a spec was not added.
     */
    static JsonObject cartRow(StubServer server, String sizeId) {
        for (JsonObject c : server.store.where("mall_carts", "uid", "1001")) {
            if (c.get("size_id").getAsString().equals(sizeId)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void goodsShowsPriceNamePicturesAndTheFavouriteTurnsOnAndOff() {
        StubServer server = TestServer.start();
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.await(() -> host.texts().contains("商品详情 | ￥2399.00 | 北欧布艺沙发"));
        host.await(() -> count(host, "rey_image") == 2);
        // The button reads 收藏 or 已收藏 after the server answers, so awaiting the text waits for the
        // collection row to be written.
        host.tap("收藏").awaitText("已收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> mine = server.store.where("mall_collections", "uid", "1001");
        assertEquals(1, mine.size());
        assertEquals("1", mine.get(0).get("goods_id").getAsString());
        // Seen again, it is still a favourite.
        host.back().tap("北欧布艺沙发").awaitText("已收藏");
        // Tapping the active favourite removes user 1001's only collection row.
        host.tap("已收藏").awaitText("收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("mall_collections", "uid", "1001").isEmpty());
    }

    @Test
    public void addToCartTakesTheChosenSpecAndQuantityAndTheCartShowsIt() {
        StubServer server = TestServer.start();
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.tap("加入购物车").awaitText("请选择规格");
        // The exact run pins the dialog's order. Before a spec is picked it shows the goods' whole
        // stock (28) and a quantity of 1.
        host.await(() -> host.texts().contains("北欧布艺沙发 | ￥2399.00 | 剩余28件 | 规格 | 请选择规格 | 浅灰 | 米白 | 数量 | - | 1 | + | 加入购物车 |"));
        // Picking 米白 narrows the stock to that spec's 8 and shows its size.
        host.tap("米白").awaitText("双人位 1.6m").awaitText("剩余8件");
        // The quantity starts at 1, so two taps make 3.
        host.tap("+").tap("+").awaitText("3");
        host.tap("加入购物车").await(() -> cartRow(server, "102") != null);
        // A successful add closes the dialog, taking its stock line with it.
        host.await(() -> host.find("剩余8件") == null);
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cartRow(server, "102").get("goods_num").getAsInt());
        assertEquals("1", cartRow(server, "102").get("goods_id").getAsString());

        host.tap("购物车").await(() -> host.top() instanceof GoodsCarActivity).awaitText("北欧布艺沙发");
        host.await(() -> host.texts().contains("北欧布艺沙发 | 款式：米白 | 规格：双人位 1.6m | ￥2399.00 | - | 3 | +"));
        host.await(() -> host.texts().contains("实木餐椅"));
    }

    @Test
    public void theDialogAsksForASpecAddsTheLastChosenAndKeepsWithinStock() {
        StubServer server = TestServer.start();
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.tap("加入购物车").awaitText("请选择规格");
        host.tap("text_commit");
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // A spec chosen and confirmed by tapping its name, then another chosen: the last one counts.
        host.tap("浅灰").tap("三人位 2.1m").tap("米白").awaitText("双人位 1.6m");
        // Eight taps from 1 would reach 9. The eighth is refused at the stock of 8, so the
        // quantity stays 8 and the stock toast is the latest.
        for (int i = 0; i < 8; i++) {
            host.tap("+");
        }
        assertEquals("最大剩余8件", ShadowToast.getTextOfLatestToast());
        host.tap("text_commit").await(() -> cartRow(server, "102") != null);
        // 101 was tapped first but replaced by 102, so it never reaches the cart.
        assertNull(cartRow(server, "101"));
        assertEquals(8, cartRow(server, "102").get("goods_num").getAsInt());

        // The cart holds all eight already: the server refuses more and the dialog stays.
        host.tap("加入购物车").awaitText("请选择规格").tap("米白").awaitText("双人位 1.6m");
        // Cleared so the await below waits for this commit's toast, not the earlier success one.
        ShadowToast.reset();
        host.tap("text_commit").await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // A refused add leaves the dialog open.
        assertNotNull(host.find("text_commit"));
        assertEquals(8, cartRow(server, "102").get("goods_num").getAsInt());
    }

    @Test
    public void buyNowOrdersTheChosenSpecAndQuantity() {
        Host host = goods(TestServer.home("1001"), "北欧布艺沙发");
        host.tap("立即购买").awaitText("请选择规格");
        // One tap on + makes the quantity 2, so the total is 2 × ￥2999.00 = ￥5998.00.
        host.tap("浅灰").awaitText("三人位 2.1m").tap("+");
        host.tap("text_commit").await(() -> host.top() instanceof OrderPayActivity).awaitText("确认订单");
        host.await(() -> host.texts().contains("北欧布艺沙发 | 款式：浅灰 | 规格：三人位 2.1m | ￥2999.00 | x2"));
        host.await(() -> host.texts().contains("￥5998.00"));
    }

    @Test
    public void goodsTakenOffTheShopSaysSoAndOffersNothing() {
        StubServer server = TestServer.start();
        Host host = mall(TestServer.home("1001"));
        // Removed after the mall home has loaded, so the tile is still on screen while the detail
        // request finds no goods.
        server.store.table("goods").remove(server.store.find("goods", "id", "1"));
        host.tap("北欧布艺沙发").await(() -> host.top() instanceof GoodsDetailActivity);
        host.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no goods loaded, neither tap opens the spec dialog or writes a collection row.
        host.tap("加入购物车").tap("收藏");
        assertNull(host.find("请选择规格"));
        assertTrue(server.store.where("mall_collections", "uid", "1001").isEmpty());
    }
}
