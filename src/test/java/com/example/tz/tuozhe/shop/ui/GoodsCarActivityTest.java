package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart, from the mall home's cart icon. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCarActivityTest {

    static Host cart(Host host) {
        return mall(host).tap("img_shop_car").await(() -> host.top() instanceof GoodsCarActivity)
                .await(() -> count(host, "car_recycler") >= 0);
    }

    /** Puts goods in the buyer's cart as an earlier visit would have. */
    static void inCart(StubServer server, String uid, String goodsId, String sizeId, int n) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("goods_id", goodsId);
        row.addProperty("size_id", sizeId);
        row.addProperty("goods_num", n);
        // goods_num is stored as a number, not a string.
        server.store.insert("mall_carts", row);
    }

    /** The view with this id in the cart's row of the goods. */
    static View in(Host host, String goods, int id) {
        View v = host.find(goods);
        // Climbs to the RecyclerView's direct child, which is the goods' row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    static String total(Host host) {
        return ((TextView) host.find("text_total")).getText().toString();
    }

    @Test
    public void cartTicksRowsTotalsThemChangesCountsDeletesAndChecksOut() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        // Added to the chair (two of size 1301) already in 1001's cart, so the cart has two rows.
        inCart(server, "1001", "1", "102", 1);
        cart(host).awaitText("北欧布艺沙发");
        host.await(() -> count(host, "car_recycler") == 2);
        host.await(() -> host.texts().contains("北欧布艺沙发 | 款式：米白 | 规格：双人位 1.6m | ￥2399.00 | - | 1 | + | 删除"));
        host.await(() -> host.texts().contains("实木餐椅 | 款式：原木色 | 规格：标准款 | ￥399.00 | - | 2 | + | 删除"));
        // Nothing is ticked yet, so the total is zero.
        assertEquals("合计：￥0.00", total(host));

        host.tap(in(host, "北欧布艺沙发", R.id.cb_all));
        assertEquals("合计：￥2399.00", total(host));
        host.tap("全选");
        // 2399 + 2 × 399 = 3197.
        assertEquals("合计：￥3197.00", total(host));
        host.tap(in(host, "实木餐椅", R.id.text_shop_jia));
        // 2399 + 3 × 399 = 3596. The new count is also written to the server.
        host.await(() -> total(host).equals("合计：￥3596.00"));
        assertEquals(3, server.store.find("mall_carts", "size_id", "1301").get("goods_num").getAsInt());
        host.tap(in(host, "实木餐椅", R.id.text_shop_jian));
        host.await(() -> total(host).equals("合计：￥3197.00"));
        assertEquals(2, server.store.find("mall_carts", "size_id", "1301").get("goods_num").getAsInt());

        // The first row goes; the one below keeps its tick.
        host.tap(in(host, "北欧布艺沙发", R.id.delete)).await(() -> count(host, "car_recycler") == 1);
        assertNull(server.store.find("mall_carts", "size_id", "102"));
        // 2 × 399 = 798. Select-all stays checked because the only row left is ticked.
        assertEquals("合计：￥798.00", total(host));
        assertTrue(((CheckBox) host.find("cb_select_all")).isChecked());

        host.tap("结算").await(() -> host.top() instanceof OrderPayActivity).awaitText("确认订单");
        host.await(() -> host.texts().contains("实木餐椅 | 款式：原木色 | 规格：标准款 | ￥399.00 | x2"));
        host.await(() -> host.texts().contains("￥798.00"));
    }

    @Test
    public void cartChecksOutOnlyTickedRowsAndKeepsCountsBetweenOneAndTheStock() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        // Four of size 402 is the stock, so + is refused.
        inCart(server, "1001", "4", "402", 4);
        cart(host).awaitText("意式头层牛皮沙发");
        host.tap("结算");
        // With no row ticked, checkout is refused.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        host.tap(in(host, "意式头层牛皮沙发", R.id.text_shop_jia));
        assertEquals("商品不能再增加了哦", ShadowToast.getTextOfLatestToast());
        // The count goes from 2 to 1. The test waits for the server to record it.
        host.tap(in(host, "实木餐椅", R.id.text_shop_jian)).await(() -> server.store.find("mall_carts", "size_id", "1301")
                .get("goods_num").getAsInt() == 1);
        host.tap(in(host, "实木餐椅", R.id.text_shop_jian));
        // At one, − is refused and neither count changes.
        assertEquals("商品不能再减少了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store.find("mall_carts", "size_id", "402").get("goods_num").getAsInt());
        assertEquals(1, server.store.find("mall_carts", "size_id", "1301").get("goods_num").getAsInt());
    }

    @Test
    public void emptyCartSaysSo() {
        // User 2001 has nothing in the cart.
        Host host = cart(TestServer.home("2001"));
        host.awaitText("购物车还是空的");
        host.await(() -> count(host, "car_recycler") == 0);
    }
}
