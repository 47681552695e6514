package com.example.tz.tuozhe.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.ui.MyNewsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up as a designer: the sign-up page a "认证" message opens, its buttons, and the form
 * with its SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerInActivityTest {

    /**
     * Set only by openSignUp, so each test opens the page before it reads the store through this
     * field.
     */
    private StubServer server;

    /** Opens the sign-up page from the user's "认证" message (type 3). */
    private Host openSignUp(String uid) {
        server = TestServer.start();
        Host host = TestServer.home(uid);
        // Seeds a type-3 message only when the user has none; the awaitText("认证结果") below needs a
        // message with that title in the list.
        if (server.store.where("messages", "uid", uid).isEmpty()) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "90");
            m.addProperty("uid", uid);
            m.addProperty("type", "3");
            m.addProperty("source_id", "");
            m.addProperty("title", "认证结果");
            m.addProperty("content", "欢迎申请签约设计师");
            m.addProperty("avatar", "/img/notice1.png");
            m.addProperty("creatime", "1765496400");
            m.addProperty("status", "0");
            server.store.table("messages").add(m);
        }
        host.tap("我的").tap("我的消息").await(() -> host.top() instanceof MyNewsActivity).awaitText("认证结果");
        host.tap("认证结果").await(() -> host.top() instanceof DesignerInActivity);
        // The page loads asynchronously, and page() is null until a URL is recorded, so wait for
        // it before a test calls endsWith on it.
        return host.await(() -> page(host) != null);
    }

    private static String page(Host host) {
        return shadowOf((WebView) host.find("webview")).getLastLoadedUrl();
    }

    /** What the page's button does: the page script calls the app's bridge "jsAndroid". */
    private static Host pageButton(Host host, String method) throws Exception {
        // Calls the bridge as the page's script would. getMethod with no parameter types finds
        // only public no-argument methods; any other signature throws NoSuchMethodException.
        Object bridge = shadowOf((WebView) host.find("webview")).getJavascriptInterface("jsAndroid");
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        return host.idle();
    }

    /**
     * The code never shows in the app, so it is read from the server's sms_codes row. settle()
     * lets the send request finish before a test types.
     */
    private String sentCode(Host host, String mobile) {
        host.await(() -> server.store.find("sms_codes", "mobile", mobile) != null).settle();
        return server.store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void thePageShowsTheUsersStatusAndItsButtonsCopyTheContactOrOpenTheAgreement() throws Exception {
        Host host = openSignUp("2002");
        // This user's page carries type=1; user 2001 below gets type=3.
        assertTrue(page(host), page(host).endsWith("/enter/index.html?type=1"));
        pageButton(host, "JumpZhuzhi");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo_account", clip.getPrimaryClip().getItemAt(0).getText().toString());
        pageButton(host, "JumpSjsxy").await(() -> host.top() instanceof SjsXieYiActivity);
        host.await(() -> host.texts().contains("设计师协议"));
        String url = shadowOf((WebView) host.find("my_webview")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/enterings/html/agreement.html"));
    }

    @Test
    public void theFormSendsTheApplicationAfterTheSmsCode() throws Exception {
        Host host = openSignUp("2002");
        pageButton(host, "JumpGeren").await(() -> host.top() instanceof RenZhengNewActivity);
        host.type("请输入真实姓名", "王工").type("请输入手机号", "13800000003").tap("获取验证码");
        host.type("请输入验证码", sentCode(host, "13800000003"));
        host.type("请输入微信号", "wanggong").type("请输入所在公司", "王工作室").tap("无").tap("提交");
        host.await(() -> host.top() instanceof RenzhengSuccessActivity);
        host.await(() -> host.texts().contains("申请已提交"));
        JsonObject a = server.store.table("applications").get(0);
        assertEquals("王工", a.get("name").getAsString());
        assertEquals("wanggong", a.get("wechat").getAsString());
        assertEquals("王工作室", a.get("organization").getAsString());
        // Tapping "无" is stored as is_case "2".
        assertEquals("2", a.get("is_case").getAsString());
        // Submitting also moves the user's status to "2".
        assertEquals("2", server.store.find("users", "uid", "2002").get("status").getAsString());
        host.tap("完成").await(() -> host.top() instanceof DesignerInActivity);
    }

    @Test
    public void aWrongCodeAMissingFieldOrASignedDesignerSendsNoApplication() throws Exception {
        Host host = openSignUp("2001");
        assertTrue(page(host), page(host).endsWith("/enter/index.html?type=3"));
        pageButton(host, "JumpGeren").await(() -> host.top() instanceof RenZhengNewActivity);
        // Ten digits are refused on the phone before any code is sent.
        host.type("请输入手机号", "1380000000").tap("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("请输入手机号", "13800000002").tap("获取验证码");
        String code = sentCode(host, "13800000002");
        // Any code other than the sent one; picks whichever of the two cannot match.
        host.type("请输入验证码", "000000".equals(code) ? "111111" : "000000").tap("提交")
                .await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code alone is not enough: name, WeChat and company are still empty.
        host.type("请输入验证码", code).tap("提交").await(() -> "请完善信息".equals(ShadowToast.getTextOfLatestToast()));
        // 2001 is already signed, so even a full form stays on RenZhengNewActivity and no
        // application row is written.
        host.type("请输入真实姓名", "陈设计").type("请输入微信号", "chen").type("请输入所在公司", "陈设计工作室").tap("提交")
                .await(() -> "您已是签约设计师".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof RenZhengNewActivity);
        assertTrue(server.store.table("applications").isEmpty());
    }
}
