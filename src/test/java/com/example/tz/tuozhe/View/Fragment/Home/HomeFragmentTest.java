package com.example.tz.tuozhe.View.Fragment.Home;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.device.Camera;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.EditProfileActivity;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.Topic.TopicActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Case_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.Case_Video_Fragment;
import com.example.tz.tuozhe.View.Fragment.Case.LingankuFragment;
import com.example.tz.tuozhe.View.Fragment.Case.VideoFragment;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.tuozhe.View.HomeActivityTest;
import com.example.tz.tuozhe.shop.ShopFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its feed, banner, shortcut cards, VIP strip, search, scanner and prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void theFeedLoadsTheNextPageWhenPulledUpAtItsEnd() {
        Host host = TestServer.home();
        // The feed loads asynchronously; this title is on the first page.
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "创意园区办公室") != null);
        host.scrollTo(host.find("jingxuan_recycler"), "(the end)");
        // A pull up at the end of the feed asks for the next page.
        host.drag(host.find("smartrefreshlayput"), -400);
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "乳胶漆色卡对比") != null);
    }

    @Test
    public void pullingDownRefreshesTheFeed() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "别墅庭院改造前后") != null);
        // A copy of case 1 with a new id and a later creation time (seconds) is added to the live
        // table. Nothing shows it until the pull down.
        JsonObject c = server.store.find("cases", "id", "1").deepCopy();
        c.addProperty("id", "99");
        c.addProperty("title", "新发布的案例");
        c.addProperty("creatime", 1790000000L);
        server.store.table("cases").add(c);
        ((RecyclerView) host.find("jingxuan_recycler")).scrollToPosition(0);
        host.idle().drag(host.find("smartrefreshlayput"), 400);
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "新发布的案例") != null);
    }

    @Test
    public void aFeedItemOpensByItsKind() {
        Host host = TestServer.home();
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "别墅庭院改造前后") != null);
        host.tap("别墅庭院改造前后");
        assertTrue(host.top() instanceof Case_ParticularsOwner);
        // "respectively" carries the case type. The short video opens with "6", the hotel room
        // below with "1". A forum post opens ForumXQActivity instead.
        assertEquals("19", host.top().getIntent().getStringExtra("id"));
        assertEquals("6", host.top().getIntent().getStringExtra("respectively"));
        // Each check starts again from the home screen.
        host.back();
        host.tap(host.scrollTo(host.find("jingxuan_recycler"), "精品酒店的轻奢客房"));
        assertTrue(host.top() instanceof Case_ParticularsOwner);
        assertEquals("14", host.top().getIntent().getStringExtra("id"));
        assertEquals("1", host.top().getIntent().getStringExtra("respectively"));
        host.back();
        host.tap(host.scrollTo(host.find("jingxuan_recycler"), "阳台改造成小书房"));
        assertTrue(host.top() instanceof ForumXQActivity);
        assertEquals("13", host.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void aBannerSlideOpensItsTopic() {
        Host host = TestServer.home();
        host.await(() -> pager(host) != null && pager(host).getChildCount() > 0);
        ViewPager pager = pager(host);
        View slide = null;
        // The pager also keeps neighbouring slides as children. The one shown is the child whose
        // left edge equals the scroll offset. If none matches, slide stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                slide = pager.getChildAt(i);
            }
        }
        host.tap(slide);
        assertTrue(host.top() instanceof TopicActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void theShortcutCardsOpenTheirPages() {
        Host host = TestServer.home("1001").awaitText("更多空间");
        // The three arrays run in parallel. The null slot keeps the later positions matching the
        // "case" argument, and 会员 is checked after the loop.
        String[] cards = {"视频", "课程", "灵感库", "软装", null, "全部案例", "家具别墅", "样板间", "酒店", "更多空间"};
        Class<?>[] pages = {VideoFragment.class, Case_Video_Fragment.class, LingankuFragment.class, ShopFragment.class, null,
                Case_Case_Fragment.class, Case_Case_Fragment.class, Case_Case_Fragment.class, Case_Case_Fragment.class, Case_Case_Fragment.class};
        String[] titles = {"视频", "课程", "灵感库", "软装", null, "案例", "案例", "案例", "案例", "案例"};
        for (int i = 0; i < cards.length; i++) {
            if (cards[i] == null) {
                continue;
            }
            host.tap(cards[i]);
            FragActivity page = (FragActivity) host.top();
            assertEquals(titles[i], ((TextView) host.find("act_title")).getText().toString());
            assertEquals(pages[i], page.currentFregment.getClass());
            // Each case card passes its own position as "case", so 家具别墅 passes 6 and 更多空间 passes
            // 9.
            if (i >= 5) {
                assertEquals(i, page.currentFregment.getArguments().getInt("case"));
            }
            if (i == 9) {
                host.await(() -> host.find("dismiss") != null).back(); // the space list it opens
            }
            host.back();
        }
        host.tap("会员");
        assertTrue(host.top() instanceof VipActivity);
        // A user who is not a member opens the VIP page with "0" as viptime.
        assertEquals("0", host.top().getIntent().getStringExtra("viptime"));
    }

    @Test
    public void theVipStripOffersMembershipAndTheInspirationLibrary() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001").awaitText("查看更多 >");
        host.tap("home_adapter_image_vip");
        assertTrue(host.top() instanceof VipActivity);
        host.back();
        host.tap("rela_lingganku");
        assertEquals("灵感库", ((TextView) host.find("act_title")).getText().toString());
        host.back();
        // Once the user is a member (the profile says so), the offer goes.
        server.store.find("users", "uid", "1001").addProperty("vip", "1");
        // Opening 我的 fetches the profile again, and the VIP offer disappears there first.
        host.tap("我的").await(() -> host.find("home_adapter_image_vip") == null);
        host.tap("首页");
        // The home strip changes only after a pull down, and the inspiration library entry stays.
        host.drag(host.find("smartrefreshlayput"), 400);
        host.await(() -> host.find("home_adapter_image_vip") == null && host.find("rela_lingganku") != null);
    }

    @Test
    public void aGuestIsSentToLogInForMembershipAndTheScanner() {
        Host host = TestServer.home().awaitText("会员");
        host.tap("会员");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();
        host.tap("home_adapter_image_vip");
        assertTrue(host.top() instanceof LoginActivity);
        host.back();
        host.tap("img_camera");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void searchOpensTheSearchPage() {
        Host host = TestServer.home();
        host.tap("搜索案例、设计师、帖子");
        assertTrue(host.top() instanceof FindNewActivity);
    }

    @Test
    public void scanningAWebLoginCodeConfirmsTheWebLogin() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "别墅庭院改造前后") != null);
        host.tap("img_camera");
        assertTrue(host.top() instanceof HomeActivity); // the camera is asked for first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Queues a web-login QR code; the camera page reads its uuid.
        Camera.put(TestServer.qr(UrlUtils.ZXING + "?uuid=web-42"));
        host.tap("img_camera");
        host.await(() -> host.top() instanceof ZxingActivity).tap("确认登录");
        // The confirmation reaches the server as a qr_logins row holding the uuid and the user's
        // uid.
        host.await(() -> !server.store.table("qr_logins").isEmpty());
        assertEquals("web-42", server.store.table("qr_logins").get(0).get("uuid").getAsString());
        assertEquals("1001", server.store.table("qr_logins").get(0).get("uid").getAsString());
    }

    @Test
    public void scanningTheUsersOwnCodeOpensItsPageAndAnyOtherCodeIsRefused() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        host.tap("我的").tap("登录/注册");
        host.type("请输入手机号", "13800000001").type("请输入密码", "123456").tap("sure");
        host.await(() -> host.top() instanceof HomeActivity).tap("首页");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The user's own share link opens in BannerActivity as the "html" extra.
        String own = server.host() + "api.php/v2/share/user_details/uid/1001";
        Camera.put(TestServer.qr(own));
        host.tap("img_camera");
        host.await(() -> host.top() instanceof BannerActivity);
        assertEquals(own, host.top().getIntent().getStringExtra("html"));
        host.back();
        // This code has the web-login path but a different host, and it is refused with a toast.
        Camera.put(TestServer.qr("https://elsewhere.example/index.php/home/login/qrcode_login?uuid=1"));
        host.tap("img_camera").await(() -> host.top() instanceof HomeActivity);
        assertEquals("该二维码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdate() {
        StubServer server = TestServer.start();
        // The server's version, 1.1, must be above the app's own version for the prompt to appear.
        server.store.table("versions").get(0).addProperty("version", "1.1");
        Host host = TestServer.relaunch();
        host.awaitText("发现新版本").tap("以后再说");
        assertNull(host.find("发现新版本"));

        // With activity checks on, an intent no activity handles throws. The app reports that as
        // the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app market here
        Host again = TestServer.relaunch();
        again.awaitText("发现新版本").tap("立即更新");
        assertEquals("您没有安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateClosesTheAppWhenPutOff() {
        StubServer server = TestServer.start();
        server.store.table("versions").get(0).addProperty("version", "1.1");
        // force_renewal "2" makes the update forced, so putting it off closes the app.
        server.store.table("versions").get(0).addProperty("force_renewal", "2");
        Host host = TestServer.relaunch();
        host.awaitText("发现新版本");
        HomeActivityTest.assertExits(() -> host.tap("以后再说"));
    }

    @Test
    public void aDesignerWithoutCityOrPriceIsAskedToCompleteTheProfile() {
        // login returns the live user row. Clearing charge leaves the designer's profile
        // incomplete.
        TestServer.login("2002").addProperty("charge", "");
        Host host = TestServer.relaunch();
        host.awaitText("去完善资料").tap("去完善资料");
        assertTrue(host.top() instanceof EditProfileActivity);
    }

    @Test
    public void onlyAnIncompleteDesignerProfileIsAskedFor() {
        TestServer.login("2001");
        Host host = TestServer.relaunch();
        // The pause gives the prompt time to appear before its absence is asserted.
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "别墅庭院改造前后") != null).wait(300);
        assertNull(host.find("去完善资料"));

        // An owner is never asked, even with an empty address.
        TestServer.login("1001").addProperty("address", "");
        Host owner = TestServer.relaunch();
        owner.await(() -> owner.scrollTo(owner.find("jingxuan_recycler"), "别墅庭院改造前后") != null).wait(300);
        assertNull(owner.find("去完善资料"));
    }

    @After
    public void cameraSeesNothing() {
        // Clears the queued code so it cannot reach the next test's scan.
        Camera.put(null);
    }

    private static ViewPager pager(Host host) {
        View banner = host.find("banner_lunbo");
        // The banner's first child is its pager. Before the banner exists, this is null.
        return banner == null ? null : (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }


}
