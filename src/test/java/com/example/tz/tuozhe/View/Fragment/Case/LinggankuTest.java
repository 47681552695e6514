package com.example.tz.tuozhe.View.Fragment.Case;

import android.Manifest;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.Vip.VipActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inspiration library (灵感库): its filters, its pictures full-screen and what can be done with each. */
@RunWith(RobolectricTestRunner.class)
public class LinggankuTest {

    static Host openLibrary(Host host) {
        host.awaitText("灵感库").tap("card03");
        return host.await(() -> count(host) > 0);
    }

    static int count(Host host) {
        RecyclerView grid = (RecyclerView) host.find("recycler_three");
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** The library, then its first (newest) picture, id 12, from the case "四口之家的现代住宅". */
    static Host openFirstPicture(Host host) {
        openLibrary(host);
        host.tap(((RecyclerView) host.find("recycler_three")).getChildAt(0));
        return host.await(() -> host.top() instanceof LinggankuDetailActivity && !text(host, "comment_count").isEmpty());
    }

    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    static void row(StubServer server, String table, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        server.store.insert(table, o);
    }

    /** Drags a finger across the view: to the left (-1) for the next page, to the right (1) for the one before. */
    static void swipe(Host host, View v, int direction) {
        int y = v.getHeight() / 2;
        int from = direction < 0 ? v.getWidth() * 9 / 10 : v.getWidth() / 10;
        int step = direction * v.getWidth() / 10;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + i * step, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, from + 8 * step, y, 0));
        host.wait(300);
    }

    @Test
    public void filterByCategoryAndStyle() {
        Host host = openLibrary(TestServer.home());
        assertEquals(10, count(host));
        host.tap("全部分类").awaitText("卫生间").tap("卧室");
        host.await(() -> count(host) == 3);
        host.tap("全部风格").awaitText("轻奢").tap("北欧");
        host.await(() -> count(host) == 2);
        host.tap("北欧").awaitText("中式").tap("中式").awaitText("暂无内容");
        host.tap("中式").awaitText("全部风格").tap("全部风格");
        host.await(() -> count(host) == 3 && host.find("暂无内容") == null);
    }

    @Test
    public void aFilterTappedBeforeItsChoicesHaveComeOpensThemOnce() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        host.awaitText("灵感库").settle();
        // The server answers nothing while the test holds its store: the choices are on their way.
        synchronized (server.store) {
            host.find("card03").performClick();
            host.idle().find("allclass").performClick();
            host.idle();
        }
        host.awaitText("卫生间").settle();
        assertEquals(1, host.texts().split(" 卫生间 \\|", -1).length - 1);
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() {
        Host host = openLibrary(TestServer.home());
        host.pullUp(host.find("toload"));
        host.await(() -> count(host) == 12);
        host.pullUp(host.find("toload"));
        host.wait(500);
        assertEquals(12, count(host));
    }

    @Test
    public void swipingShowsEachPicturesCounts() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        row(server, "collections", "uid", "2001", "type", "7", "item_id", "12");
        row(server, "collections", "uid", "2002", "type", "7", "item_id", "12");
        row(server, "comments", "type", "1", "posts_id", "12", "uid", "2001", "content", "好看", "parent_id", "");
        openFirstPicture(host).await(() -> text(host, "shoucang_count").equals("2"));
        assertEquals("1", text(host, "comment_count"));
        swipe(host, host.find("viewpage"), -1);
        host.await(() -> text(host, "shoucang_count").equals("0") && text(host, "comment_count").equals("0"));
        assertEquals(1, ((ViewPager) host.find("viewpage")).getCurrentItem());
        swipe(host, host.find("viewpage"), 1);
        host.await(() -> text(host, "shoucang_count").equals("2"));
    }

    @Test
    public void collectAndUncollectAPicture() {
        StubServer server = TestServer.start();
        Host host = openFirstPicture(TestServer.home("1001"));
        host.tap("lingganku_shoucang").await(() -> text(host, "shoucang_count").equals("1"));
        JsonObject c = server.store.find("collections", "uid", "1001");
        assertEquals("7", c.get("type").getAsString());
        assertEquals("12", c.get("item_id").getAsString());
        host.tap("lingganku_shoucang").await(() -> text(host, "shoucang_count").equals("0"));
        assertTrue(server.store.where("collections", "uid", "1001").isEmpty());
    }

    @Test
    public void aGuestCollectsRightAfterLoggingInFromTheCollectButton() {
        StubServer server = TestServer.start();
        Host host = openFirstPicture(TestServer.home());
        host.tap("lingganku_shoucang").await(() -> host.top() instanceof LoginActivity);
        host.type("请输入手机号", "13800000001").type("请输入密码", "123456").tap("sure");
        host.await(() -> host.top() instanceof LinggankuDetailActivity);
        host.tap("lingganku_shoucang");
        assertTrue(host.top() instanceof LinggankuDetailActivity);
        host.await(() -> text(host, "shoucang_count").equals("1"));
        assertEquals("12", server.store.find("collections", "uid", "1001").get("item_id").getAsString());
    }

    @Test
    public void commentsOpenTheCommentsOfThePicturesCase() {
        Host host = openFirstPicture(TestServer.home("1001"));
        host.tap("lingganku_comment").await(() -> host.top() instanceof CaseCommentActivity);
        assertEquals("12", host.top().getIntent().getStringExtra("id"));
        assertEquals("1", host.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void saveThePictureIntoTheGallery() throws Exception {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        byte[] shown = Files.readAllBytes(new File("src/main/res/drawable/attention.png").toPath());
        server.store.pictures.put("/img/case12a.png", shown);
        openFirstPicture(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host.tap("lingganku_down");
        host.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片保存成功至"));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片保存成功至\n".length()));
        assertArrayEquals(shown, Files.readAllBytes(saved.toPath()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/设计吧"), saved.getParentFile());
    }

    @Test
    public void shareOpensTheShareChoices() {
        Host host = openFirstPicture(TestServer.home());
        host.tap("lingganku_share").awaitText("朋友圈");
    }

    @Test
    public void theOriginalCaseOpensForAMember() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("2001");
        // A member's login: the store and the login the app keeps say VIP.
        server.store.find("users", "uid", "2001").addProperty("vip", "1");
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).edit().putString("vip", "1").commit();
        openFirstPicture(host);
        host.tap("原文链接").await(() -> host.top() instanceof Case_ParticularsOwner);
        host.awaitText("四口之家的现代住宅");
    }

    @Test
    public void theOriginalCaseOffersMembershipToOthers() {
        Host host = openFirstPicture(TestServer.home("1001"));
        host.tap("原文链接").awaitText("开通会员后才能查看原文链接").tap("取消");
        assertTrue(host.top() instanceof LinggankuDetailActivity);
        host.tap("原文链接").awaitText("开通会员").tap("开通会员");
        host.await(() -> host.top() instanceof VipActivity);
        assertEquals("0", host.top().getIntent().getStringExtra("viptime"));
        host.back();
        assertFalse(host.top() instanceof LinggankuDetailActivity);
    }

    @Test
    public void loggedOutCollectSaveAndOriginalOpenTheLogin() {
        StubServer server = TestServer.start();
        Host host = openFirstPicture(TestServer.home());
        for (String id : new String[]{"lingganku_shoucang", "lingganku_down", "lingganku_yuanwenlianjie"}) {
            host.tap(id).await(() -> host.top() instanceof LoginActivity);
            host.back().await(() -> host.top() instanceof LinggankuDetailActivity);
        }
        assertTrue(server.store.table("collections").isEmpty());
    }
}
