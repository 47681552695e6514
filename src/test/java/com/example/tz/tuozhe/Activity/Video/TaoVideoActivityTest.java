package com.example.tz.tuozhe.Activity.Video;

import android.os.Environment;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.DownVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A video set (课程 page → a recommended set): intro and catalogue, buying it with coins, downloading its videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaoVideoActivityTest {

    /** From the home screen to the set with this title. */
    static Host openSet(Host host, String title) {
        // Waiting for the 简介 tab as well as the activity ensures the set's page has loaded.
        host.awaitText("课程").tap("课程").awaitText(title).tap(title);
        return host.await(() -> host.top() instanceof TaoVideoActivity && host.find("简介") != null);
    }

    /**
     * Returns the user's set order (type "1") for this set, or null; single-video orders use type
     * "2".
     */
    static JsonObject setOrder(StubServer s, String uid, String setId) {
        for (JsonObject o : s.store.where("video_orders", "uid", uid)) {
            if (o.get("type").getAsString().equals("1") && o.get("source_id").getAsString().equals(setId)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void setShowsItsIntroAndCatalogueAndACatalogueRowOpensItsVideo() {
        Host host = openSet(TestServer.home(), "北欧风软装搭配全套课程");
        // Price and buyer count share one text with four spaces between them, so the spacing must
        // match exactly.
        host.await(() -> host.texts().contains("60金币    35人已购买") && host.texts().contains("从色彩、家具到灯光"));

        host.tap("目录").awaitText("第4节 软装清单与预算");
        host.await(() -> host.texts().contains("第1节 北欧风的色彩 | 免费") && host.texts().contains("第2节 家具的选择与摆放 | 20金币"));

        host.tap("第2节 家具的选择与摆放");
        host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText("立即购买：20金币");
        // A catalogue row passes its video's id as the "id" extra.
        assertEquals("102", host.top().getIntent().getStringExtra("id"));

        host.back().tap("立即购买：60金币");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A guest gets a login toast and no confirmation dialog.
        assertNull(host.find("确定花60金币购买整套视频吗？"));
    }

    @Test
    public void buyingTheSetWithCoinsTakesTheCoinsAndMarksItBought() {
        StubServer s = TestServer.start();
        Host host = openSet(TestServer.home("2001"), "北欧风软装搭配全套课程");
        host.awaitText("立即购买：60金币").tap("立即购买：60金币").awaitText("确定花60金币购买整套视频吗？").tap("确定");
        host.awaitText("已购买");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setOrder(s, "2001", "1") != null);
        // User 2001 starts with 100 coins: 100 − 60 = 40.
        assertEquals("40", s.store.find("users", "uid", "2001").get("account").getAsString());

        host.tap("已购买");
        // Once bought, the button only shows a toast.
        assertEquals("您已购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingTheSetFailsWithTooFewCoins() {
        StubServer s = TestServer.start();
        Host host = openSet(TestServer.home("1001"), "北欧风软装搭配全套课程");
        // Cancelling closes the dialog without buying.
        host.awaitText("立即购买：60金币").tap("立即购买：60金币").tap("取消");
        assertNull(host.find("确定花60金币购买整套视频吗？"));
        host.tap("立即购买：60金币").tap("确定");
        host.await(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(setOrder(s, "1001", "1"));
        // User 1001 holds 20 coins, fewer than 60, so neither the balance nor the orders change.
        assertEquals("20", s.store.find("users", "uid", "1001").get("account").getAsString());
        assertTrue(host.find("立即购买：60金币") != null);
    }

    @Test
    public void boughtVideosDownloadIntoTheVideoFolderAndOthersAskToBeBought() {
        Host host = openSet(TestServer.home("2001"), "北欧风软装搭配全套课程");
        // Before the set is bought, the download page refuses a paid video.
        host.awaitText("立即购买：60金币").tap("下载");
        host.await(() -> host.top() instanceof DownVideoActivity).awaitText("第2节 家具的选择与摆放");
        tapDown(host, "第2节 家具的选择与摆放");
        assertEquals("请您先购买此视频", ShadowToast.getTextOfLatestToast());
        host.back();

        host.tap("立即购买：60金币").tap("确定").awaitText("已购买").tap("下载");
        host.await(() -> host.top() instanceof DownVideoActivity).awaitText("第2节 家具的选择与摆放");
        tapDown(host, "第2节 家具的选择与摆放");
        host.await(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // Downloads are saved under external storage as DCIM/设计吧视频/<title>.mp4.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/设计吧视频/第2节 家具的选择与摆放.mp4");
        assertTrue(file.getPath(), file.length() > 0);
        // The row reports 100% once the file is written.
        host.await(() -> host.texts().contains("100%"));
    }

    /**
     * Precondition: the title's direct parent is the row that holds its download button.
     */
    static void tapDown(Host host, String title) {
        View row = (View) host.find(title).getParent();
        host.tap(row.findViewById(R.id.down));
    }
}
