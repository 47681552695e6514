package com.example.tz.tuozhe.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Binding.BindingActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.Activity.WangJiActivity;
import com.example.tz.tuozhe.Activity.ZhengShuActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering and the other ways out of the login screen, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    private Host openLogin() {
        server = TestServer.start();
        // Clears the push alias so each test sees only the alias its own login sets; a failed
        // login must leave it null.
        JPushInterface.deleteAlias(RuntimeEnvironment.getApplication(), 0);
        Host host = TestServer.home();
        host.tap("我的").awaitText("登录/注册").tap("登录/注册");
        return host.await(() -> host.top() instanceof LoginActivity);
    }

    /**
     * The preferences where the app keeps the token, uid, user type and mobile.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE);
    }

    private String sentCode(Host host, String mobile) {
        // Waits for the code row, then settles so the screen is idle before the code is typed.
        host.await(() -> server.store.find("sms_codes", "mobile", mobile) != null).settle();
        return server.store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void logInWithMobileAndPassword() {
        Host host = openLogin();
        host.type("请输入手机号", "13800000001").type("请输入密码", "123456").tap("sure");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("小林");
        // The locally stored token must be the one the server holds for this user.
        assertEquals(server.store.find("users", "uid", "1001").get("token").getAsString(), data().getString("token", ""));
        // After login the push alias is the user's uid.
        assertEquals("1001", JPushInterface.getAlias());
        host.await(() -> host.texts().contains("上海 丨 业主"));
    }

    @Test
    public void logInWithAnSmsCodeAfterTheCaptcha() {
        Host host = openLogin();
        host.tap("验证码登录").type("请输入手机号", "13800000002").tap("获取验证码");
        String code = sentCode(host, "13800000002");
        // Awaited after the code is read, because the success toast can come after the code is
        // stored.
        host.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        host.type("请输入验证码", code).tap("sure");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("陈设计");
        assertEquals("2001", data().getString("uid", ""));
        host.await(() -> host.texts().contains("杭州 丨 设计师"));
    }

    @Test
    public void registerAsADesigner() {
        Host host = openLogin();
        // Choosing 我是设计师 registers user_type "2".
        host.tap("没有账号？立即注册").type("请输入手机号", "13900000009").type("请输入密码", "abc123")
                .tap("我是设计师").tap("获取验证码");
        host.type("请输入验证码", sentCode(host, "13900000009")).tap("sure");
        // A new user's name uses the number's last four digits: 13900000009 gives 用户0009.
        host.await(() -> host.top() instanceof HomeActivity).awaitText("用户0009");
        assertEquals("2", server.store.find("users", "login_name", "13900000009").get("user_type").getAsString());
        assertEquals("abc123", server.store.find("users", "login_name", "13900000009").get("password").getAsString());
        assertEquals("2", data().getString("user_type", ""));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndThenLogsIn() {
        Host host = openLogin();
        host.tap("忘记密码").await(() -> host.top() instanceof WangJiActivity);
        host.type("mobile_number", "13800000001").tap("get_code");
        String code = sentCode(host, "13800000001");
        host.type("code_number", code).type("name_massage", "newpass").tap("sure");
        // A successful reset returns to the login screen, where the new password then works.
        host.await(() -> host.top() instanceof LoginActivity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass", server.store.find("users", "uid", "1001").get("password").getAsString());
        host.type("请输入手机号", "13800000001").type("请输入密码", "newpass").tap("sure");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("小林");
    }

    @Test
    public void agreementAndPrivacyPagesOpenTheirAddresses() {
        Host host = openLogin();
        host.tap("《用户协议》").await(() -> host.top() instanceof ZhengShuActivity);
        // Each page loads its fixed address from UrlUtils.
        assertEquals(UrlUtils.HTML_XIEYI, shadowOf((WebView) host.find("my_webview")).getLastLoadedUrl());
        host.tap("关闭").await(() -> host.top() instanceof LoginActivity);
        host.tap("《隐私政策》").await(() -> host.top() instanceof ZhengShuActivity);
        assertEquals(UrlUtils.YINSI_XIEYI, shadowOf((WebView) host.find("my_webview")).getLastLoadedUrl());
    }

    @Test
    public void weixinSignInOfANewUserBindsAPhoneAndTheNextSignInLogsInAtOnce() {
        Host host = openLogin();
        host.tap("微信登录").await(() -> host.top() instanceof BindingActivity);
        // The WeChat sign-in has already created the user and stored its token before binding, so
        // the user is found by that token.
        JsonObject user = server.store.find("users", "token", data().getString("token", ""));
        assertEquals("微信用户", user.get("nick_name").getAsString());
        host.type("请输入手机号", "13900000010").tap("获取验证码");
        // 业主 gives user_type "1".
        host.type("请输入验证码", sentCode(host, "13900000010")).tap("业主").tap("确定");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("微信用户");
        assertEquals("13900000010", user.get("login_name").getAsString());
        assertEquals("1", user.get("user_type").getAsString());
        assertEquals("13900000010", data().getString("mobile_name", ""));
        assertEquals(user.get("uid").getAsString(), JPushInterface.getAlias());

        // Either settings id may be present, so the test taps whichever exists.
        host.await(() -> host.find("set_") != null || host.find("set1_") != null);
        host.tap(host.find("set_") != null ? "set_" : "set1_").await(() -> host.top() instanceof SetActivity).tap("退出登录");
        // The user count is taken before signing in again; an unchanged count shows no second user
        // was created.
        int users = server.store.table("users").size();
        host.await(() -> host.top() instanceof HomeActivity).tap("登录/注册").tap("微信登录");
        host.await(() -> host.top() instanceof HomeActivity && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same token shows the second sign-in reused the existing account.
        assertEquals(user.get("token").getAsString(), data().getString("token", ""));
        assertEquals(users, server.store.table("users").size());
    }

    @Test
    public void qqSignInOfANewUserBindsAPhoneAndLogsIn() {
        Host host = openLogin();
        host.tap("QQ登录").await(() -> host.top() instanceof BindingActivity).awaitText("绑定手机号");
        JsonObject user = server.store.find("users", "token", data().getString("token", ""));
        assertEquals("QQ用户", user.get("nick_name").getAsString());
        // A QQ user is keyed by its qq_openid.
        assertTrue(user.has("qq_openid"));
        host.type("请输入手机号", "13900000011").tap("获取验证码");
        host.type("请输入验证码", sentCode(host, "13900000011")).tap("确定");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("QQ用户");
        assertEquals("13900000011", user.get("login_name").getAsString());
        assertEquals(user.get("token").getAsString(), data().getString("token", ""));
    }

    @Test
    public void wrongPasswordEmptyFieldsAndWrongCodeShowTheirMessagesAndStoreNothing() {
        Host host = openLogin();
        // Checks run in order: empty mobile, empty password, wrong password, unregistered number,
        // wrong code.
        host.tap("sure");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        host.type("请输入手机号", "13800000001").tap("sure");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        host.type("请输入密码", "654321").tap("sure").await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        host.type("请输入手机号", "13700000000").type("请输入密码", "123456").tap("sure")
                .await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("验证码登录").type("请输入手机号", "13800000001").type("请输入验证码", "000000").tap("sure")
                .await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof LoginActivity);
        // An empty token and a null alias show that no failed attempt stored a login.
        assertEquals("", data().getString("token", ""));
        assertNull(JPushInterface.getAlias());
    }
}
