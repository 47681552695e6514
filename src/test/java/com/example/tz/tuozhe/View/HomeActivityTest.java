package com.example.tz.tuozhe.View;

import android.content.Context;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.LoadCaseDataActivity;
import com.example.tz.tuozhe.Activity.MyMingPian.MingPianActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.PushForum.PushForumActivity;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The home screen's own jobs: the session check, the publish button and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void aSessionEndedElsewhereLogsOutOnReturnToHome() {
        StubServer server = TestServer.start();
        // The token changes once the home screen has checked the session it started with.
        Host host = TestServer.home("1001").settle();
        server.store.find("users", "uid", "1001").addProperty("token", "token-of-another-phone");
        // Opening search and coming back puts home in front again, and that makes it check the
        // session with the changed token.
        host.tap("edit_search").back();
        host.await(() -> host.top() instanceof LoginActivity);
        assertEquals("账号已在其他地方登陆，请重新登录！", ShadowToast.getTextOfLatestToast());
        // The token is emptied to "", not removed. A removed key would give the "?" default.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("token", "?"));
    }

    @Test
    public void aSessionEndedWhileTheAppWasClosedAsksForOneLogin() {
        // The stored session for 1001 no longer matches the token the server holds.
        TestServer.login("1001").addProperty("token", "token-of-another-phone");
        // isFirstRun false skips the privacy terms, so the splash goes straight to its countdown.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        Host host = Host.launch();
        // Waits for either the skip label or for the splash to have gone already.
        host.await(() -> host.find("time") != null || !(host.top() instanceof SplashActivity));
        if (host.top() instanceof SplashActivity) {
            host.tap("time"); // under load the countdown may have ended first
        }
        // The pause lets a second login screen appear, if one opens, before the form is filled in.
        host.await(() -> host.top() instanceof LoginActivity).wait(500);
        host.type("请输入手机号", "13800000001").type("请输入密码", "123456").tap("sure");
        host.await(() -> host.top() instanceof HomeActivity);
        assertEquals("小林", RuntimeEnvironment.getApplication().getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("nick_name", ""));
    }

    @Test
    public void aTabKeepsWhatItShowedWhenTheUserComesBackToIt() {
        Host host = TestServer.home();
        host.tap("设计师").awaitText("王工作室");
        host.tap("begoodat").tap("北京");
        host.await(() -> host.find("陈设计") == null);
        // Leaving for 我的 and coming back must not reload the list with its default filter.
        host.tap("我的").tap("设计师");
        assertNotNull(host.find("王工作室"));
        assertNull(host.find("陈设计"));
        // 登录/注册 belongs to the 我的 tab, so its absence shows that tab is no longer in view.
        assertNull(host.find("登录/注册"));
    }

    @Test
    public void publishOffersADesignerTheCardTheCaseUploadAndAPost() {
        Host host = TestServer.home("2001");
        // A designer's entries show only once the user's data arrives, so openPublish retries.
        openPublish(host, "我的名片");
        host.tap("我的名片");
        assertTrue(host.top() instanceof MingPianActivity);
        host.back();
        host.tap("img_fabu").tap("上传案例");
        assertTrue(host.top() instanceof LoadCaseDataActivity);
        host.back();
        host.tap("img_fabu").tap("发帖");
        assertTrue(host.top() instanceof PushForumActivity);
    }

    @Test
    public void publishOffersAnOwnerOnlyAPost() {
        Host host = TestServer.home("1001");
        // The pause lets the owner's data arrive before the sheet is judged.
        host.wait(500).tap("img_fabu");
        assertNull(host.find("我的名片"));
        assertNull(host.find("上传案例"));
        host.tap("发帖");
        assertTrue(host.top() instanceof PushForumActivity);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        Host host = TestServer.home();
        host.back();
        assertEquals("再按一次退出设计吧", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HomeActivity);
        assertFalse(host.top().isFinishing());
        HomeActivity home = (HomeActivity) host.top();
        // A second back within the window ends the process with status 0.
        assertExits(host::back);
        assertTrue(home.isFinishing());
    }

    /** Taps "+" until the sheet shows the entry (the user's data arrives after the screen opens). */
    private static void openPublish(Host host, String entry) {
        host.await(() -> {
            host.tap("img_fabu");
            if (host.find(entry) != null) {
                return true;
            }
            // A failed try closes the sheet so the next tap on "+" opens it afresh.
            host.tap("取消");
            return false;
        });
    }

    /** Runs the action and checks that it ends the app's process (stopped short of ending the tests). */
    public static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission does nothing, so everything else stays allowed. Only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action never tried to exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure, so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
    }
}
