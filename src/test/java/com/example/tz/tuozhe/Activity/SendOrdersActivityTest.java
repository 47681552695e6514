package com.example.tz.tuozhe.Activity;

import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.ui.MyNewsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A designer's dispatched bookings, from a "新的派单" message. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdersActivityTest {

    private StubServer server;

    private Host openOrders(String uid) {
        server = TestServer.start();
        Host host = TestServer.home(uid);
        // The user needs a "新的派单" message (type 4) of their own. Only the first type-4 message is
        // checked. If it is missing or belongs to someone else, message 13 is copied as message 91
        // for this uid. deepCopy leaves the original untouched.
        if (server.store.find("messages", "type", "4") == null
                || !server.store.find("messages", "type", "4").get("uid").getAsString().equals(uid)) {
            JsonObject m = server.store.find("messages", "id", "13").deepCopy();
            m.addProperty("id", "91");
            m.addProperty("uid", uid);
            server.store.table("messages").add(m);
        }
        host.tap("我的").tap("我的消息").await(() -> host.top() instanceof MyNewsActivity).awaitText("新的派单");
        host.tap("新的派单");
        return host.await(() -> host.top() instanceof SendOrdersActivity);
    }

    private String status(String id) {
        return server.store.find("demands", "id", id).get("status").getAsString();
    }

    /** The booking row that shows this text. */
    private static View row(Host host, String text) {
        View v = host.find(text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aSignedDesignerAcceptsOrRefusesABookingAndCallsTheOwner() {
        Host host = openOrders("2001");
        host.awaitText("备注:希望尽快联系");
        View first = row(host, "上海 | 住宅 | 80m²");
        // Accepting booking 12 sets its status to "5". Refusing booking 11 below sets it to "6".
        host.tap(first.findViewById(R.id.jieshou)).await(() -> status("12").equals("5"));
        host.await(() -> "已接单".equals(((android.widget.TextView) first.findViewById(R.id.state)).getText().toString()));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        host.tap(first.findViewById(R.id.lianxi));
        // The call button dials the owner's number.
        assertEquals("tel:13800000001", host.outside().getDataString());
        View second = row(host, "杭州 | 别墅 | 90m²");
        host.tap(second.findViewById(R.id.jujue)).await(() -> status("11").equals("6"));
        host.await(() -> second.findViewById(R.id.text_zhuangtai).getVisibility() == View.VISIBLE);
        assertTrue(host.top() instanceof SendOrdersActivity);
    }

    @Test
    public void aBookingHandledMeanwhileIsRefusedByTheServer() {
        Host host = openOrders("2001");
        host.awaitText("上海 | 住宅 | 80m²");
        // The booking is marked handled on the server after the list has loaded, so the row on
        // screen is out of date.
        server.store.find("demands", "id", "12").addProperty("status", "6");
        View first = row(host, "上海 | 住宅 | 80m²");
        host.tap(first.findViewById(R.id.jieshou)).await(() -> "该预约已处理".equals(ShadowToast.getTextOfLatestToast()));
        // A refused accept keeps the row's buttons showing and leaves the server's status as it
        // was.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_button).getVisibility());
        assertEquals("6", status("12"));
    }

    @Test
    public void theListLoadsItsLastPage() {
        Host host = openOrders("2001");
        host.awaitText("上海 | 住宅 | 80m²");
        View refresh = host.find("toload");
        host.pullUp(refresh);
        // The first pull brings a second page containing 苏州. The second pull should add nothing.
        host.await(() -> host.scrollTo(host.find("dynamic_recycler"), "苏州 | 别墅 | 180m²") != null);
        host.pullUp(refresh);
        // Gives a stray extra load time to arrive before the row count is checked.
        host.wait(300);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) host.find("dynamic_recycler");
        host.await(() -> list.getAdapter().getItemCount() == 11);
        // Going back up, rows still waiting show their buttons and not another row's state.
        for (int step = 0; step < 50 && list.canScrollVertically(-1); step++) {
            list.scrollBy(0, -200);
            host.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                if (r.findViewById(R.id.ll_button).getVisibility() == View.VISIBLE) {
                    assertEquals("", ((android.widget.TextView) r.findViewById(R.id.state)).getText().toString());
                }
            }
        }
    }

    @Test
    public void anUnsignedDesignerIsToldToSignAndCanCallTheService() {
        Host host = openOrders("2002");
        host.awaitText("签约设计师才能接收派单");
        // An unsigned designer gets no list at all.
        assertNull(host.find("dynamic_recycler"));
        host.tap("boda").awaitText("您确定进入拨号界面吗？").tap("sure");
        assertTrue(host.top() instanceof SendOrdersActivity);
        // Confirming the dialog dials the service number and stays on this screen.
        assertEquals("tel:(010)12345678", host.outside().getDataString());
    }


}
