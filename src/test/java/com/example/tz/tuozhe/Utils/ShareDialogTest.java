package com.example.tz.tuozhe.Utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The share sheet, opened from a post of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void copyLinkPutsThePostsAddressOnTheClipboard() {
        StubServer server = TestServer.start();
        Host host = openPost();
        host.tap("detail_share").tap("复制链接");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The address is the server host plus the share path, with the id of the post opened (13).
        assertEquals(server.host() + "v2/share/posts_details?id=13", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link closes the sheet.
        assertNull(host.find("复制链接"));
    }

    @Test
    public void aShareEarnsTwoCoinsOnceADay() {
        StubServer server = TestServer.start();
        Host host = openPost();
        host.tap("detail_share").tap("微信");
        // The first share of the day shows the success toast and then the coin toast. Both are
        // awaited because the second replaces the first as latest.
        host.await(() -> ShadowToast.showedToast("分享成功了") && "金币+2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22", server.store.find("users", "uid", "1001").get("account").getAsString());
        host.tap("detail_share").tap("QQ");
        // On the second share only the success toast is awaited. settle lets any pending work
        // finish, so a late coin toast or balance change would fail the next asserts.
        host.await(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast())).settle();
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
        assertEquals("22", server.store.find("users", "uid", "1001").get("account").getAsString());
    }

    private static Host openPost() {
        Host host = TestServer.home("1001");
        // scrollTo finds nothing until the feed loads, so the search is retried.
        host.await(() -> host.scrollTo(host.find("jingxuan_recycler"), "阳台改造成小书房") != null);
        host.tap(host.scrollTo(host.find("jingxuan_recycler"), "阳台改造成小书房"));
        assertTrue(host.top() instanceof ForumXQActivity);
        return host.await(() -> host.find("detail_share") != null).wait(300);
    }
}
