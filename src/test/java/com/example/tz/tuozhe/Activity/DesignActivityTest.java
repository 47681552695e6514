package com.example.tz.tuozhe.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The free design request (免费申请设计) and its style picker. Nothing in the app opens the request
 * form (its caller sits in a home page the app no longer shows), so the test opens it from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignActivityTest {

    static Host openForm(Host host) {
        // The form is started from whichever screen is on top, then the host lets it come up.
        host.top().startActivity(new Intent(host.top(), DesignActivity.class));
        return host.idle().await(() -> host.top() instanceof DesignActivity);
    }

    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    static void fill(Host host) {
        // Fields are found by their hint texts.
        host.type("称呼", "林先生").type("手机号", "13800000001").type("所在城市", "上海")
                .type("房屋类型（如：住宅、别墅、公寓）", "住宅").type("面积（㎡）", "90").type("预算（万元）", "20");
    }

    @Test
    public void aRequestWithPickedStylesIsSent() {
        StubServer server = TestServer.start();
        Host host = openForm(TestServer.home("1001"));
        assertEquals("免费申请设计", text(host, "act_title"));
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        host.tap("美式风格").tap("北欧风格").tap("完成");
        host.await(() -> host.top() instanceof DesignActivity);
        // Picked styles keep the order of the taps, 美式 before 北欧, although 北欧 comes first in the
        // list.
        assertEquals("美式风格,北欧风格", text(host, "style_text"));
        fill(host);
        host.tap("提交申请").await(() -> !(host.top() instanceof DesignActivity));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject d = server.store.find("demands", "name", "林先生");
        assertEquals("1001", d.get("uid").getAsString());
        assertEquals("美式风格,北欧风格", d.get("style").getAsString());
        assertEquals("90", d.get("area").getAsString());
        assertEquals("上海", d.get("address").getAsString());
    }

    @Test
    public void allInverseAndCancelChangeThePickedStyles() {
        Host host = openForm(TestServer.home("1001"));
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        host.tap("全选").tap("完成").await(() -> host.top() instanceof DesignActivity);
        // 全选 yields every style in list order.
        assertEquals("北欧风格,工业风格,混搭风格,美式风格,欧式风格,轻奢风格,现代风格,中式风格", text(host, "style_text"));
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        // The picker opens with nothing picked: 工业 is picked, then 反选 leaves the other seven.
        host.tap("工业风格").tap("反选").tap("完成").await(() -> host.top() instanceof DesignActivity);
        assertEquals("北欧风格,混搭风格,美式风格,欧式风格,轻奢风格,现代风格,中式风格", text(host, "style_text"));
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        // 取消选择 clears everything, including what 全选 just picked, so the form gets an empty string.
        host.tap("美式风格").tap("全选").tap("取消选择").tap("完成").await(() -> host.top() instanceof DesignActivity);
        assertEquals("", text(host, "style_text"));
    }

    @Test
    public void leavingThePickerKeepsTheStyles() {
        Host host = openForm(TestServer.home("1001"));
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        host.tap("混搭风格").tap("完成").await(() -> host.top() instanceof DesignActivity);
        host.tap("style_text").await(() -> host.top() instanceof StyleActivity && host.find("北欧风格") != null);
        // Leaving by return_1 drops the picks made this time and keeps the form's earlier 混搭风格.
        host.tap("轻奢风格").tap("return_1").await(() -> host.top() instanceof DesignActivity);
        assertEquals("混搭风格", text(host, "style_text"));
    }

    @Test
    public void aRequestWithoutContactOrAreaOrLoginIsNotSent() {
        StubServer server = TestServer.start();
        Host host = openForm(TestServer.home());
        int before = server.store.table("demands").size();
        host.type("称呼", "林先生").type("手机号", "13800000001").type("所在城市", "上海");
        host.tap("提交申请");
        // Without an area the form is refused at once, before any login check or request.
        assertEquals("请填写称呼、手机号、城市和面积", ShadowToast.getTextOfLatestToast());
        // With the required fields filled, a logged-out user is refused next, and the form stays
        // open.
        host.type("面积（㎡）", "90").tap("提交申请").await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof DesignActivity);
        // Neither refusal may store a demand.
        assertEquals(before, server.store.table("demands").size());
    }
}
