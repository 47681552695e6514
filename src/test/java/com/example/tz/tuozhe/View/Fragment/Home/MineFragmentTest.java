package com.example.tz.tuozhe.View.Fragment.Home;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Collect.CollectActivity;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Gold.GoldActivity;
import com.example.tz.tuozhe.Activity.Orderform.OrderFormActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.ui.MyNewsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "mine" tab: the profile header, the daily sign-in and the account shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void aGuestIsOfferedTheLoginAndEveryShortcutAsksToLogIn() {
        Host host = TestServer.home();
        host.tap("我的").awaitText("登录设计吧，发现更多精彩");
        // The list mixes view ids and texts. As a guest, each entry must open the login page, and
        // back returns to 我的.
        for (String entry : new String[]{"登录/注册", "kong", "set_", "签到领金币", "home_adapter_image_vip", "我的主页",
                "我的动态", "我的金币", "我的订单", "我的收藏", "我的消息"}) {
            host.tap(entry);
            assertTrue(entry, host.top() instanceof LoginActivity);
            host.back();
        }
    }

    @Test
    public void anOwnerSeesTheProfileAndTheShortcutsOpenTheirPages() {
        Host host = TestServer.home("1001");
        host.tap("我的").awaitText("上海 丨 业主");
        assertNotNull(host.find("小林"));
        // Pairs of entry and the activity class it must open.
        Object[][] shortcuts = {{"set_", SetActivity.class}, {"kong", EditProfileActivity.class},
                {"我的金币", GoldActivity.class}, {"我的订单", OrderFormActivity.class}, {"我的收藏", CollectActivity.class},
                {"我的消息", MyNewsActivity.class}};
        for (Object[] s : shortcuts) {
            host.tap((String) s[0]);
            assertEquals(s[0].toString(), s[1], host.top().getClass());
            host.back();
        }
        host.tap("home_adapter_image_vip");
        assertTrue(host.top() instanceof VipActivity);
        assertEquals("0", host.top().getIntent().getStringExtra("viptime"));
        host.back();
        host.tap("我的主页");
        assertTrue(host.top() instanceof PullToRefreshStickActivity);
        assertEquals("1001", host.top().getIntent().getStringExtra("uid"));
        host.back();
        host.tap("我的动态");
        assertTrue(host.top() instanceof PullToRefreshStickActivity);
        // 我的动态 opens the same page as 我的主页, but at index 1.
        assertEquals(1, host.top().getIntent().getIntExtra("index", 0));
    }

    @Test
    public void aDesignerSeesTheDesignerProfile() {
        Host host = TestServer.home("2001");
        host.tap("我的").awaitText("杭州 丨 设计师");
        assertNotNull(host.find("陈设计"));
        assertNull(host.find("登录/注册"));
        host.tap("head_image");
        assertTrue(host.top() instanceof EditProfileActivity);
        host.back();
        // The designer's settings entry has its own id, set1_, not the owner's set_.
        host.tap("set1_");
        assertTrue(host.top() instanceof SetActivity);
    }

    @Test
    public void theDailySignInAddsCoins() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("我的").awaitText("上海 丨 业主").tap("签到领金币");
        host.await(() -> host.find("签到领金币") == null);
        assertEquals("签到成功+5金币", ShadowToast.getTextOfLatestToast());
        // The balance goes from 20 to 25, which is 20 plus the 5 coins of the sign-in.
        assertEquals("25", server.store.find("users", "uid", "1001").get("account").getAsString());
    }

    @Test
    public void theSignInIsOncePerDay() {
        // signed_on is today's date as yyyy-MM-dd from the device clock, so no sign-in is offered.
        TestServer.login("1001").addProperty("signed_on", LocalDate.now().toString());
        Host host = TestServer.relaunch();
        host.tap("我的").awaitText("上海 丨 业主").await(() -> host.find("签到领金币") == null);

        // Signed in on another phone while this one still offers it: the server's answer shows.
        JsonObject me = TestServer.login("1001");
        Host again = TestServer.relaunch();
        // The pause lets the page show the offer from a profile not yet signed.
        again.tap("我的").awaitText("上海 丨 业主").wait(300);
        // The server now counts today as signed, though the page still offers it.
        me.addProperty("signed_on", LocalDate.now().toString());
        again.tap("签到领金币").await(() -> again.find("签到领金币") == null);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        // The refused sign-in adds nothing, so the balance stays at 20.
        assertEquals("20", me.get("account").getAsString());
    }
}
