package com.example.tz.tuozhe.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.ui.AllRMDActivity;
import com.example.tz.tuozhe.shop.ui.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The mall's home, reached from the home screen's 软装 card. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    /** Home, the 软装 card, and the mall's home with its first page of goods. */
    public static Host mall(Host host) {
        // 北欧布艺沙发 is on the first page of recommended goods, so its text means that list has
        // loaded.
        host.awaitText("软装").tap("软装").awaitText("北欧布艺沙发");
        // The banner's pages and the brand strip's tiles come by their own requests.
        return host.await(() -> ((ViewGroup) ((ViewGroup) host.find("mall_banner_layout")).getChildAt(0)).getChildCount() > 0
                && ((ViewGroup) host.find("rey_rmdbrand")).getChildCount() > 0);
    }

    /** The rows of the list, -1 while it has none to show. */
    public static int count(Host host, String list) {
        RecyclerView v = (RecyclerView) host.find(list);
        // -1 means there is no list or adapter yet, so it is not mistaken for an empty list.
        // Awaits on >= 0 wait for the adapter.
        return v == null || v.getAdapter() == null ? -1 : v.getAdapter().getItemCount();
    }


    @Test
    public void mallHomeShowsBannersCategoriesBrandsAndRecommendedGoods() {
        Host host = mall(TestServer.home("1001"));
        ViewPager banner = (ViewPager) ((ViewGroup) host.find("mall_banner_layout")).getChildAt(0);
        host.await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        host.await(() -> host.texts().contains("| 沙发 | 椅类 | 架类 | 几类 | 桌子 | 柜子 | 床 | 灯具 | 挂画 | 全部分类 |"));
        // Five recommended brands and the cell that opens all of them.
        host.await(() -> count(host, "rey_rmdbrand") == 6);
        host.await(() -> count(host, "rey_recommend") == 10);
        host.await(() -> host.texts().contains("北欧布艺沙发 | ￥2399.00"));
        host.tap("全部品牌").await(() -> host.top() instanceof AllRMDActivity);
    }

    @Test
    public void pullingUpLoadsTheLastPageOfGoodsAndPullingDownStartsAgain() {
        Host host = mall(TestServer.home("1001"));
        View refresh = host.find("toload");
        // Scrolled to the end of the mall, then pulled up: the last three of 13 recommended goods.
        host.drag(refresh, -3000);
        host.drag(refresh, -600);
        // The first page of 10 plus the last 3 makes 13.
        host.await(() -> count(host, "rey_recommend") == 13);
        host.await(() -> host.texts().contains("北欧休闲单椅"));
        // The page after the last adds nothing.
        host.drag(refresh, -600);
        // The pause gives a wrongly added page time to show.
        host.wait(300);
        host.await(() -> count(host, "rey_recommend") == 13);
        // Back at the top, pulled down: the first page again.
        host.drag(refresh, 3000);
        host.drag(refresh, 600);
        // Back to 10 shows that the refresh replaces the list instead of adding to it.
        host.await(() -> count(host, "rey_recommend") == 10);
    }

    @Test
    public void bannerWithGoodsOpensTheGoods() {
        Host host = mall(TestServer.home("1001"));
        ViewPager banner = (ViewPager) ((ViewGroup) host.find("mall_banner_layout")).getChildAt(0);
        // The first banner page links to goods.
        host.tap(banner.getChildAt(0));
        host.await(() -> host.top() instanceof GoodsDetailActivity).awaitText("奶油风云朵沙发");
    }

    @Test
    public void loggedOutTheCartOrdersGoodsAndBannersAskToLogIn() {
        Host host = mall(TestServer.home());
        // Each prompt is cancelled, so the next entry is tried from the mall.
        host.tap("img_shop_car").awaitText("去登录").tap("取消");
        assertFalse(host.texts().contains("去登录"));
        host.tap("我的订单").awaitText("去登录").tap("取消");
        ViewPager banner = (ViewPager) ((ViewGroup) host.find("mall_banner_layout")).getChildAt(0);
        host.tap(banner.getChildAt(0)).awaitText("去登录").tap("取消");
        host.tap("北欧布艺沙发").awaitText("去登录").tap("去登录");
        host.await(() -> host.top() instanceof LoginActivity);
    }
}
