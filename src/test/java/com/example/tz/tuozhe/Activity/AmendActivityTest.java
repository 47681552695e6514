package com.example.tz.tuozhe.Activity;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Set.NumberActivity;
import com.example.tz.tuozhe.Activity.Set.SetActivity;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password: Mine tab, settings, account, mobile row. */
@RunWith(RobolectricTestRunner.class)
public class AmendActivityTest {

    private StubServer server;

    private Host openAmend() {
        // The stub server is started here so the test can read its store afterwards.
        server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("我的").awaitText("上海 丨 业主").tap("set_");
        host.await(() -> host.top() instanceof SetActivity).tap("账号管理");
        host.await(() -> host.top() instanceof NumberActivity).tap("手机号");
        return host.await(() -> host.top() instanceof AmendActivity);
    }

    private String password() {
        // Reads the password straight from the server's store, so the test checks what was saved,
        // not what the screen says.
        return server.store.find("users", "uid", "1001").get("password").getAsString();
    }

    @Test
    public void changeThePassword() {
        Host host = openAmend();
        host.type("old_pwd", "123456").type("new_pwd", "654321").type("again_pwd", "654321").tap("sure");
        host.await(() -> host.top() instanceof NumberActivity);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", password());
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordChangesNothing() {
        Host host = openAmend();
        // The confirmation field is still empty.
        host.type("old_pwd", "123456").type("new_pwd", "654321").tap("sure");
        assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
        // The confirmation differs from the new password in its last digit.
        host.type("again_pwd", "654320").tap("sure");
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        // Only the server knows the old password is wrong, so the test waits for its toast instead
        // of asserting at once.
        host.type("old_pwd", "111111").type("again_pwd", "654321").tap("sure")
                .await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the stored password is unchanged.
        assertTrue(host.top() instanceof AmendActivity);
        assertEquals("123456", password());
    }
}
