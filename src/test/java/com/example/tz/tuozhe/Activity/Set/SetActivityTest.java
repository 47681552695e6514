package com.example.tz.tuozhe.Activity.Set;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.AmendActivity;
import com.example.tz.tuozhe.Activity.ZhengShuActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the screens it opens, reached from the Mine tab's gear. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private StubServer server;

    private Host openSettings(String uid) {
        server = TestServer.start();
        Host host = TestServer.home(uid);
        String name = server.store.find("users", "uid", uid).get("nick_name").getAsString();
        // The gear has the id set_ or set1_, depending on which layout is showing. Whichever one
        // appears is tapped.
        host.tap("我的").awaitText(name).await(() -> host.find("set_") != null || host.find("set1_") != null);
        host.tap(host.find("set_") != null ? "set_" : "set1_");
        return host.await(() -> host.top() instanceof SetActivity);
    }

    /**
     * Waits rather than asserts, for toasts that appear only after an asynchronous step.
     */
    private static void awaitToast(Host host, String text) {
        host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logOutEmptiesTheSessionAndTheMineTabAsksToLogIn() {
        Host host = openSettings("1001");
        // An alias is set first so that logging out can be seen clearing it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 0, "1001");
        host.tap("退出登录").await(() -> host.top() instanceof HomeActivity).awaitText("登录/注册");
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The default "x" makes a missing key fail. Logging out must store an empty token, not
        // remove it.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("token", "x"));
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void accountPageMasksTheMobileAndOpensThePasswordChange() {
        Host host = openSettings("1001");
        host.tap("账号管理").await(() -> host.top() instanceof NumberActivity);
        // The mobile shows its first three and last four digits, e.g. 138****0001.
        host.await(() -> host.texts().contains("138****0001"));
        host.tap("手机号").await(() -> host.top() instanceof AmendActivity);
    }

    @Test
    public void bindingQqAndWeixinShowsThemBound() {
        Host host = openSettings("1001");
        host.tap("账号管理").await(() -> host.top() instanceof NumberActivity);
        host.tap("QQ");
        awaitToast(host, "绑定成功");
        host.await(() -> "已绑定".equals(((TextView) host.find("qq_bang")).getText().toString()));
        // Without the reset, the QQ toast would already satisfy the WeChat wait.
        ShadowToast.reset();
        host.tap("微信").await(() -> host.top() instanceof NumberActivity);
        awaitToast(host, "绑定成功");
        assertEquals("已绑定", ((TextView) host.find("weixin_bang")).getText().toString());
        JsonObject me = server.store.find("users", "uid", "1001");
        // Both bindings are stored on the user as "1".
        assertEquals("1", me.get("qq_identify").getAsString());
        assertEquals("1", me.get("wx_identify").getAsString());
    }

    @Test
    public void feedbackIsSentWithItsTopicTextAndContact() {
        Host host = openSettings("1001");
        host.tap("意见反馈").await(() -> host.top() instanceof FeedbackActivity);
        // A 黑屏/卡顿 report with a description of at least 15 characters and a contact.
        host.tap("黑屏/卡顿").type("请描述您遇到的问题（不少于15个字）", "首页打开以后一直黑屏，等很久也没有反应").type("contact", "13800000001").tap("提交");
        awaitToast(host, "感谢您的反馈");
        String content = server.store.table("feedback").get(0).get("content").getAsString();
        // Topic, description and contact all go into the one content field. The uid is stored
        // separately.
        assertTrue(content.contains("黑屏/卡顿") && content.contains("首页打开以后一直黑屏") && content.contains("13800000001"));
        assertEquals("1001", server.store.table("feedback").get(0).get("uid").getAsString());
    }

    @Test
    public void feedbackTooShortOrWithoutContactIsNotSent() {
        Host host = openSettings("1001");
        host.tap("意见反馈").await(() -> host.top() instanceof FeedbackActivity);
        // A 3-character description is refused before the contact is looked at.
        host.type("请描述您遇到的问题（不少于15个字）", "太卡了").type("contact", "13800000001").tap("提交");
        assertEquals("内容少于15个字", ShadowToast.getTextOfLatestToast());
        host.type("请描述您遇到的问题（不少于15个字）", "首页打开以后一直黑屏，等很久也没有反应").type("contact", "").tap("提交");
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        // Gives any request time to land before checking that nothing was stored.
        host.wait(300);
        assertTrue(server.store.table("feedback").isEmpty());
    }

    @Test
    public void notificationSoundOpensTheSystemSoundSettings() {
        Host host = openSettings("1001");
        host.tap("消息提醒");
        assertEquals(android.provider.Settings.ACTION_SOUND_SETTINGS, host.outside().getAction());
        assertTrue(host.top() instanceof SetActivity);
    }

    @Test
    public void aboutShowsTheVersion() {
        Host host = openSettings("1001");
        host.tap("关于我们").await(() -> host.top() instanceof WeActivity);
        host.await(() -> host.texts().contains("版本V1.0"));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsItsNewSize() throws IOException {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // A 300 KB file makes the shown cache size differ before and after clearing.
            out.write(new byte[300 * 1024]);
        }
        Host host = openSettings("1001");
        String before = ((android.widget.TextView) host.find("cache_number")).getText().toString();
        host.tap("清除缓存");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());
        String after = ((android.widget.TextView) host.find("cache_number")).getText().toString();
        // Only the change of the shown size is checked, not its value.
        assertFalse(before + " -> " + after, before.equals(after));
    }

    @Test
    public void checkUpdateSaysUpToDateOrShowsTheNewVersion() {
        Host host = openSettings("1001");
        host.tap("检查更新");
        awaitToast(host, "当前已是最新版本");
        JsonObject newer = new JsonObject();
        newer.addProperty("version", "2.0");
        newer.addProperty("force_renewal", "2");
        newer.addProperty("content", "/img/update.png");
        // A newer version is put at the head of the versions table. The next check then offers
        // 立即更新 instead of the up-to-date toast.
        server.store.table("versions").add(0, newer);
        host.tap("检查更新").awaitText("立即更新");
        assertNotNull(host.find("image_updata"));
        host.tap("立即更新");
        // Updating opens this package's store page.
        assertEquals("market://details?id=com.example.tz.tuozhe", host.outside().getDataString());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        Host host = openSettings("1001");
        host.tap("隐私政策").await(() -> host.top() instanceof ZhengShuActivity);
        String url = shadowOf((WebView) host.find("my_webview")).getLastLoadedUrl();
        // Only the path is checked, since the host part depends on the stub server.
        assertTrue(url, url.endsWith("/v2/share/details_new/id/15914.html"));
    }
}
