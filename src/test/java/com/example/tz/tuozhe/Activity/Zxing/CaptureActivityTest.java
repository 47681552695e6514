package com.example.tz.tuozhe.Activity.Zxing;

import android.Manifest;
import android.webkit.WebView;

import com.example.tz.device.Camera;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code with the home screen's camera button. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private StubServer server;

    /**
     * Clears the fed code so a later test never scans this one.
     */
    @After
    public void lookAway() {
        Camera.put(null);
    }

    /**
     * Must be granted before the camera button is tapped.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void aWebLoginCodeIsConfirmedForTheUser() throws Exception {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        grantCamera();
        // The camera returns this QR code on its next scan; it must be set before tapping.
        Camera.put(TestServer.qr(UrlUtils.ZXING + "?uuid=web-123"));
        host.tap("img_camera").await(() -> host.top() instanceof ZxingActivity);
        host.await(() -> host.texts().contains("网页版登录确认"));
        host.tap("确认登录").await(() -> host.top() instanceof HomeActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Confirming stores the scanned uuid together with the confirming user.
        assertEquals("web-123", server.store.table("qr_logins").get(0).get("uuid").getAsString());
        assertEquals("1001", server.store.table("qr_logins").get(0).get("uid").getAsString());
    }

    @Test
    public void theUsersOwnShareCodeOpensItsPage() throws Exception {
        server = TestServer.start();
        Host host = TestServer.home();
        host.tap("我的").tap("登录/注册").await(() -> host.top() instanceof LoginActivity);
        host.type("请输入手机号", "13800000001").type("请输入密码", "123456").tap("sure");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("小林").tap("首页");
        grantCamera();
        // A share link on the app's own host opens in a web page, not the login confirmation.
        String link = UrlUtils.HOST + "api.php/v2/share/user_details/uid/1001";
        Camera.put(TestServer.qr(link));
        host.tap("img_camera").await(() -> host.top() instanceof BannerActivity);
        assertEquals(link, shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
    }

    @Test
    public void anUnknownCodeIsRefusedAndCancellingALoginConfirmsNothing() throws Exception {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        grantCamera();
        Camera.put(TestServer.qr("https://elsewhere.example/pay?id=1"));
        // A code for another host opens nothing and only shows a toast.
        host.tap("img_camera").await(() -> host.top() instanceof HomeActivity && "该二维码无效".equals(ShadowToast.getTextOfLatestToast()));
        Camera.put(TestServer.qr(UrlUtils.ZXING + "?uuid=web-456"));
        host.tap("img_camera").await(() -> host.top() instanceof ZxingActivity);
        host.tap("取消登录").await(() -> host.top() instanceof HomeActivity);
        // Cancelling stores no login confirmation.
        assertTrue(server.store.table("qr_logins").isEmpty());
    }

    @Test
    public void withoutALoginOrTheCameraPermissionNothingIsScanned() throws Exception {
        server = TestServer.start();
        Host host = TestServer.home();
        Camera.put(TestServer.qr(UrlUtils.ZXING + "?uuid=web-789"));
        grantCamera();
        // A guest is sent to log in even when the permission is granted.
        host.tap("img_camera").await(() -> host.top() instanceof LoginActivity);
        host.back();
        // With the permission denied, a logged-in user's tap opens no scanner.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TestServer.login("1001");
        // The wait gives a wrongly opened screen time to appear before the checks.
        host.tap("img_camera").wait(300);
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(server.store.table("qr_logins").isEmpty());
    }
}
