package com.example.tz.tuozhe.Activity.CS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.GuanZhuActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A designer's page: works, posts and about tabs, follow, share; one's own page: follows, fans, background. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshStickActivityTest {

    /** The designer tab, then 王工作室's row. */
    static Host openDesigner(Host host) {
        host.awaitText("设计师").tap("设计师").awaitText("王工作室").tap("王工作室");
        // The page counts as open only once the about tab's 关于我 shows, so checks below run against
        // a loaded page rather than an empty layout.
        return host.await(() -> host.top() instanceof PullToRefreshStickActivity && host.find("关于我") != null);
    }

    /** 我的, then 我的主页. */
    static Host openOwnPage(Host host) {
        host.awaitText("我的").tap("我的").awaitText("我的主页").tap("我的主页");
        return host.await(() -> host.top() instanceof PullToRefreshStickActivity && host.find("关于我") != null);
    }

    /**
     * The id must name a shown TextView; a missing view or another view type fails the cast or the
     * call here.
     */
    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void aDesignersPageShowsWorksPostsAndAbout() {
        Host host = openDesigner(TestServer.home());
        assertEquals("王工作室", text(host, "title_text"));
        host.await(() -> host.find("地点：北京") != null && host.find("庭院别墅的新中式") != null && host.find("新中式茶室的陈设") != null);
        String texts = host.texts();
        assertTrue(texts.contains("精品酒店的轻奢客房") && texts.contains("庭院别墅的新中式"));
        assertTrue(texts.contains("设计师如何与业主沟通") && texts.contains("新中式茶室的陈设"));
        assertTrue(texts.contains("身份：设计师") && texts.contains("性别：男") && texts.contains("工作经验：8年设计经验")
                && texts.contains("擅长风格：别墅") && texts.contains("收费标准：价格面议") && texts.contains("别墅与酒店设计"));
        // This title must not be listed among 王工作室's works or posts.
        assertTrue(!texts.contains("湖畔别墅的北欧时光"));
        host.tap("精品酒店的轻奢客房").await(() -> host.top() instanceof Case_ParticularsOwner);
        host.back().tap("设计师如何与业主沟通").await(() -> host.top() instanceof ForumXQActivity);
    }

    @Test
    public void theNextPageOfWorksIsAddedOnce() {
        Host host = TestServer.home();
        host.awaitText("设计师").tap("设计师").awaitText("陈设计").tap("陈设计");
        host.await(() -> host.top() instanceof PullToRefreshStickActivity && host.find("关于我") != null);
        RecyclerView works = (RecyclerView) host.find("id_stickynavlayout_innerscrollview");
        // The first page of works holds ten items, and one pull-up brings the eleventh.
        host.await(() -> works.getAdapter().getItemCount() == 10);
        host.pullUp(works);
        host.await(() -> works.getAdapter().getItemCount() == 11);
        // After a short pause the count must still be 11, so a second append of the same page
        // would show as 12 or more.
        host.wait(300);
        assertEquals(11, works.getAdapter().getItemCount());
    }

    @Test
    public void followAndUnfollowTheDesigner() {
        StubServer server = TestServer.start();
        Host host = openDesigner(TestServer.home("1001"));
        host.tap("guanzhu").await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following 王工作室 stores their user id, 2002, as follow_id for the follower 1001.
        assertEquals("2002", server.store.find("follows", "uid", "1001").get("follow_id").getAsString());
        host.tap("guanzhu").await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.find("follows", "uid", "1001"));
    }

    @Test
    public void aFailedFollowCanBeTriedAgain() {
        StubServer server = TestServer.start();
        Host host = openDesigner(TestServer.home("1001"));
        // The account logs in on another device: this session's token no longer holds.
        server.store.find("users", "uid", "1001").addProperty("token", "token-elsewhere");
        host.tap("guanzhu").await(() -> "账号已在其他地方登陆".equals(ShadowToast.getTextOfLatestToast()));
        // The first failure already left this toast, so without the reset the second wait would
        // pass at once, even if the button no longer answered.
        ShadowToast.reset();
        host.tap("guanzhu").await(() -> "账号已在其他地方登陆".equals(ShadowToast.getTextOfLatestToast()));
        // Neither rejected attempt may leave a follow row behind.
        assertNull(server.store.find("follows", "uid", "1001"));
    }

    @Test
    public void loggedOutFollowOpensTheLogin() {
        Host host = openDesigner(TestServer.home());
        host.tap("guanzhu").await(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void shareOpensTheShareChoices() {
        Host host = openDesigner(TestServer.home());
        host.tap("transmit").awaitText("朋友圈");
    }

    @Test
    public void ownPageHasNoFollowButtonAndOpensFollowsAndFans() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("2001");
        // One follow from 1001 (小林) to 2001 gives this page one fan, which the fans list must
        // show.
        JsonObject f = new JsonObject();
        f.addProperty("uid", "1001");
        f.addProperty("follow_id", "2001");
        server.store.table("follows").add(f);
        openOwnPage(host);
        assertEquals("陈设计", text(host, "title_text"));
        // On one's own page the follow button is absent, not merely disabled.
        assertNull(host.find("guanzhu"));
        host.tap("fensi_ziji").await(() -> host.top() instanceof FenSiActivity);
        // The fans list must show the follower seeded above.
        host.awaitText("小林");
        host.back().tap("guanzhu_ziji").await(() -> host.top() instanceof GuanZhuActivity);
    }

    @Test
    public void othersPagesDoNotOpenTheirFollowsOrFans() {
        Host host = openDesigner(TestServer.home("1001"));
        // On someone else's page neither tap may leave it.
        host.tap("fensi_ziji").tap("guanzhu_ziji");
        assertTrue(host.top() instanceof PullToRefreshStickActivity);
    }

    @Test
    public void aDesignerWithStatus3CannotChangeTheBackground() {
        Host host = openOwnPage(TestServer.home("2001"));
        // User 2001 is the status-3 designer, for whom the background control is not shown at all.
        assertNull(host.find("bg_sty"));
    }

    @Test
    public void changeTheBackgroundWithAPictureFromTheGalleryCropped() throws Exception {
        StubServer server = TestServer.start();
        Host host = openOwnPage(TestServer.home("2002"));
        host.tap("bg_sty");
        // The background tap first asks the system gallery for a picture with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, host.outside().getAction());
        // The gallery hands back a picture, the crop screen writes its crop where it was asked to.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = host.outside();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test stands in for the crop screen by writing a 40 by 20 JPEG to the file the crop
        // intent named.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out));
        // The crop answers with no data, so the app must read the picture from the EXTRA_OUTPUT
        // file alone.
        host.answer(Activity.RESULT_OK, null);
        // The uploaded background is stored under a path that starts with the uid, as in
        // /img/background_image_2002_.
        host.await(() -> server.store.find("users", "uid", "2002").get("background_image").getAsString().startsWith("/img/background_image_2002_"));
    }

    @Test
    public void aSignedOutSessionEndsOnOpeningAPage() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        host.awaitText("设计师").tap("设计师").awaitText("王工作室");
        // The token changes after the list has loaded and before the tap, so it is opening the
        // page that meets the rejected session.
        server.store.find("users", "uid", "1001").addProperty("token", "token-elsewhere");
        host.tap("王工作室");
        host.await(() -> host.top() instanceof LoginActivity);
        assertEquals("账号已在其他地方登陆，请重新登录！", ShadowToast.getTextOfLatestToast());
        // The default "x" tells a cleared token, "", apart from one that was never stored.
        assertEquals("", host.top().getSharedPreferences("DATA", 0).getString("token", "x"));
    }
}
