package com.example.tz.tuozhe.shop.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.view.SwipeItemLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ui.GoodsDetailActivityTest.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The delivery addresses, from the confirm screen's address bar: pick, add, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    /** Buys the goods now and opens the address list from the confirm screen. */
    static Host addresses(Host host) {
        // 米白 picks the spec, and text_commit confirms the purchase.
        goods(host, "北欧布艺沙发").tap("立即购买").awaitText("请选择规格").tap("米白").tap("text_commit");
        host.await(() -> host.top() instanceof OrderPayActivity).tap("请选择收货地址");
        // >= 0 waits for the list's adapter, not for any rows.
        return host.await(() -> host.top() instanceof AddressActivity).await(() -> count(host, "address_recycler") >= 0);
    }

    /** The save button, then the message it gave. */
    static String save(Host host) {
        // Reset, so a save that shows no message gives null instead of the previous one.
        ShadowToast.reset();
        host.tap("保存");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newAddressIsCheckedFieldByFieldSavedListedAndPicked() {
        StubServer server = TestServer.start();
        // User 1001 already has one address. The list puts two spaces between name and number.
        Host host = addresses(TestServer.home("1001")).awaitText("小林  13800000001");
        host.tap("新增地址").await(() -> host.top() instanceof AddAddressActivity).awaitText("添加新地址");
        // Each save reports only the first missing field, in this order: name, phone, region,
        // detail.
        assertEquals("请输入收货人！", save(host));
        host.type("收货人", "王五");
        assertEquals("请输入收货人手机号！", save(host));
        host.type("手机号码", "1380000");
        // Seven digits are rejected as a phone number.
        assertEquals("手机号输入错误！", save(host));
        host.type("手机号码", "13900000009");
        assertEquals("请输入所在地区！", save(host));
        // The region picker: province, city, district.
        host.tap("所在地区").tap("浙江省").tap("杭州市").tap("西湖区").tap("确定").awaitText("浙江省 杭州市 西湖区");
        assertEquals("请输入详细地址！", save(host));
        host.type("详细地址", "文三路1号");
        host.tap("保存").await(() -> host.top() instanceof AddressActivity).awaitText("王五  13900000009");
        List<JsonObject> mine = server.store.where("mall_addresses", "uid", "1001");
        // The existing address plus the new one, which is appended at index 1.
        assertEquals(2, mine.size());
        // The region and the detail are stored joined by one space.
        assertEquals("浙江省 杭州市 西湖区 文三路1号", mine.get(1).get("address").getAsString());
        host.await(() -> count(host, "address_recycler") == 2);

        // The confirm screen shows one space between name and number, not the list's two.
        host.tap("王五  13900000009").await(() -> host.top() instanceof OrderPayActivity).awaitText("王五 13900000009");
        host.await(() -> host.texts().contains("浙江省 杭州市 西湖区 文三路1号"));
    }

    @Test
    public void swipedAddressShowsItsDeleteWhichRemovesIt() {
        StubServer server = TestServer.start();
        Host host = addresses(TestServer.home("1001")).awaitText("小林  13800000001");
        View list = host.find("address_recycler");
        SwipeItemLayout row = (SwipeItemLayout) ((ViewGroup) list).getChildAt(0);
        assertEquals(0, row.getScrollX());
        // A finger drags the row to the left.
        long t = SystemClock.uptimeMillis();
        // Starts 20 px inside the right edge. Ten moves of 20 px each, then the lift at 200 px
        // left of the start.
        float x = row.getWidth() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Lets the row settle open after the finger lifts.
        host.idle();
        assertTrue(row.isOpen());
        host.tap("删除").await(() -> count(host, "address_recycler") == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the only address empties both the list and the table.
        assertTrue(server.store.where("mall_addresses", "uid", "1001").isEmpty());
    }
}
