package com.example.tz.tuozhe.View.Fragment.Home;

import android.view.View;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Address.AllAddressActivity;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Find.FindNewActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The designers tab: the list, its city, space and price filters, following, and a designer's page. */
@RunWith(RobolectricTestRunner.class)
public class StylistFragmentTest {

    @Test
    public void theCityFilterShowsTheDesignersOfAHotCity() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("begoodat").tap("北京");
        // The filtered list arrives by its own request, so the wait for 陈设计 to leave shows the old
        // list has been replaced before 王工作室 is checked.
        host.await(() -> host.find("陈设计") == null);
        assertNotNull(host.find("王工作室"));
        assertEquals("北京", text(host, "address"));
        // 全部 clears the city. The whole list returns and the label goes back to "所在城市".
        host.tap("begoodat").tap("全部");
        host.awaitText("陈设计");
        assertEquals("所在城市", text(host, "address"));
    }

    @Test
    public void anyCityCanBeChosenFromTheWholeList() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("begoodat").tap("全部城市 >");
        assertTrue(host.top() instanceof AllAddressActivity);
        host.awaitText("南京").tap("南京");
        assertTrue(host.top() instanceof HomeActivity);
        // Neither designer is listed under 南京, so the list empties once the chosen city reaches
        // the request.
        host.await(() -> host.find("陈设计") == null && host.find("王工作室") == null);
        assertEquals("南京", text(host, "address"));
        // Picking from the whole list also closes the city sheet.
        assertNull(host.find("全部城市 >"));
    }

    @Test
    public void theSpaceFilterShowsTheDesignersOfASpace() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("begoodat2").tap("别墅");
        host.await(() -> host.find("陈设计") == null);
        assertNotNull(host.find("王工作室"));
        assertEquals("别墅", text(host, "spase_sele"));
    }

    @Test
    public void thePriceFilterShowsTheDesignersOfAPrice() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("设计报价").tap("100-200元/㎡");
        host.await(() -> host.find("王工作室") == null);
        assertNotNull(host.find("陈设计"));
        assertEquals("100-200元/㎡", text(host, "paixu_se"));
    }

    @Test
    public void theSearchFieldOpensTheSearch() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("edit_search");
        assertTrue(host.top() instanceof FindNewActivity);
    }

    @Test
    public void aDesignerIsFollowedAndUnfollowed() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("设计师").awaitText("陈设计");
        host.tap(guanzhu(host, "陈设计"));
        // The label changes only after the server answers, so the test waits for it.
        host.await(() -> "已关注".equals(((TextView) guanzhu(host, "陈设计")).getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow row links follower 1001 to 陈设计, whose uid is 2001.
        assertEquals("2001", server.store.where("follows", "uid", "1001").get(0).get("follow_id").getAsString());
        host.tap(guanzhu(host, "陈设计"));
        host.await(() -> "+关注".equals(((TextView) guanzhu(host, "陈设计")).getText().toString()));
        // Unfollowing deletes the row instead of marking it.
        assertTrue(server.store.where("follows", "uid", "1001").isEmpty());
    }

    @Test
    public void aGuestIsSentToLogInToFollow() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("陈设计");
        host.tap(guanzhu(host, "陈设计"));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aDesignerRowOpensTheDesignersPageAndCases() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("陈设计");
        View row = row(host, "陈设计");
        assertEquals("+11", ((TextView) row.findViewById(com.example.tz.tuozhe.R.id.tv_num)).getText().toString());
        host.tap(row.findViewById(com.example.tz.tuozhe.R.id.photo1));
        assertTrue(host.top() instanceof Case_ParticularsOwner);
        assertEquals("11", host.top().getIntent().getStringExtra("id"));
        assertEquals("1", host.top().getIntent().getStringExtra("respectively"));
        host.back();
        host.tap("陈设计");
        assertTrue(host.top() instanceof PullToRefreshStickActivity);
        // The designer's page gets the uid as a string extra.
        assertEquals("2001", host.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void moreDesignersLoadAtTheEndAndAChosenCityStartsAgainAtItsFirstPage() {
        StubServer server = TestServer.start();
        // Ten copies of user 2002, with uids 3001 to 3010, names 设计师1 to 设计师10 and city 成都. They
        // push the list past its first page.
        for (int i = 1; i <= 10; i++) {
            JsonObject d = server.store.find("users", "uid", "2002").deepCopy();
            d.addProperty("uid", String.valueOf(3000 + i));
            d.addProperty("nick_name", "设计师" + i);
            d.addProperty("address", "成都");
            server.store.table("users").add(d);
        }
        // The app starts only after the rows are added, so its first request already sees them.
        Host host = TestServer.relaunch();
        host.tap("设计师").awaitText("陈设计");
        // The list must be at its end before the drag counts as a pull-up.
        host.scrollTo(host.find("design_recycler"), "(the end)");
        host.drag(host.find("smartrefreshlayput"), -400);
        // 设计师10 is the last added row, so finding it shows the next page was appended.
        host.await(() -> host.scrollTo(host.find("design_recycler"), "设计师10") != null);

        // A city chosen after paging must request its first page again. Otherwise 杭州's list would
        // miss 陈设计.
        host.tap("begoodat").tap("全部城市 >");
        host.awaitText("杭州").tap("杭州");
        host.awaitText("陈设计");
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The row of the designer's list that shows the name. */
    private static View row(Host host, String name) {
        View v = host.find(name);
        // Climbs to the RecyclerView's direct child, which is the row. A name outside any
        // RecyclerView ends in a NullPointerException.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View guanzhu(Host host, String name) {
        return row(host, name).findViewById(com.example.tz.tuozhe.R.id.guanzhu);
    }
}
