package com.example.tz.tuozhe.Activity.MyMingPian;

import android.os.Environment;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A designer's business cards, from the home screen's publish sheet. */
@RunWith(RobolectricTestRunner.class)
public class MingPianActivityTest {

    private StubServer server;

    private Host openCards() {
        server = TestServer.start();
        Host host = TestServer.home("2001");
        // The sheet offers the card once the designer's profile has arrived.
        host.await(() -> {
            host.tap("img_fabu");
            if (host.find("我的名片") != null) {
                return true;
            }
            host.tap("取消");
            return false;
        });
        host.tap("我的名片").await(() -> host.top() instanceof MingPianActivity);
        return host.await(() -> host.texts().contains("入驻【设计灵感】"));
    }

    /**
     * Saved cards are the .jpeg files in DCIM/设计吧. A missing folder makes listFiles return null,
     * which counts here as zero files.
     */
    private static File[] saved() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/设计吧");
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpeg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void theTwoCardsShowTheDesigner() {
        Host host = openCards();
        String texts = host.texts();
        assertTrue(texts, texts.contains("陈设计"));
        // The count after the days must be positive with no leading zero. The cases count is
        // exactly 4 and the posts count exactly 0.
        assertTrue(texts, texts.matches(".*陈设计 \\| 入驻【设计灵感】\\d+天 \\| [1-9]\\d* \\| 案例 \\| 4 \\| 帖子 \\| 0 \\| 粉丝 .*"));
        host.tap("名片二").awaitText("13800000002");
        host.await(() -> host.texts().contains("十年室内设计"));
    }

    @Test
    public void saveKeepsTheCardAsAPictureAndSharesItToWeChatAndQq() {
        Host host = openCards();
        // Counts are compared with this starting figure, so pictures left in the folder beforehand
        // don't matter.
        int before = saved().length;
        host.tap("保存");
        assertEquals(before + 1, saved().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("名片保存至："));
        host.tap("微信").tap("朋友圈").await(() -> ShadowToast.showedToast("分享成功"));
        // Sharing to WeChat returns to the card screen rather than leaving it.
        assertTrue(host.top() instanceof MingPianActivity);
        ShadowToast.reset();
        host.tap("QQ").await(() -> ShadowToast.showedToast("分享成功"));
        // Saving and then both shares leave exactly two more pictures than at the start, not
        // three.
        assertEquals(before + 2, saved().length);
    }
}
