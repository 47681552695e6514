package com.example.tz.tuozhe.View;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The app's start as a user meets it on the first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAcceptsThePrivacyTermsWaitsOutTheCountdownAndOpensEachTab() {
        TestServer.start();
        // On a first run the privacy terms come first, and nothing goes on until 同意 is tapped.
        Host host = Host.launch().awaitText("同意").tap("同意");
        host.await(() -> host.top() instanceof HomeActivity);
        host.awaitText("搜索案例、设计师、帖子");
        host.tap("设计师").awaitText("陈设计");
        host.tap("论坛").await(() -> host.texts().contains("精华"));
        host.tap("我的").awaitText("登录/注册");
        host.tap("首页");
        // Coming back to 首页 shows its content again.
        host.await(() -> host.texts().contains("灵感库"));
    }
}
