package com.example.tz.tuozhe.Activity.Make;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.shop.ui.MyNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** An owner's bookings, from a "预约进度" message. */
@RunWith(RobolectricTestRunner.class)
public class MakeYeZhuActivityTest {

    private StubServer server;

    private Host openBookings() {
        server = TestServer.start();
        Host host = TestServer.home("1001");
        host.tap("我的").tap("我的消息").await(() -> host.top() instanceof MyNewsActivity).awaitText("预约进度");
        host.tap("预约进度").await(() -> host.top() instanceof MakeYeZhuActivity);
        return host.awaitText("上海 | 住宅 | 80m²");
    }

    @Test
    public void theBookingsShowTheirStatesAndTheLastPage() {
        Host host = openBookings();
        assertEquals("正在预约", state(host, "上海 | 住宅 | 80m²"));
        // An owner's booking offers no accept button.
        assertNull(host.find("接受"));
        host.scrollTo(host.find("dynamic_recycler"), "南京 | 住宅 | 110m²");
        assertEquals("预约成功", state(host, "南京 | 住宅 | 110m²"));
        host.scrollTo(host.find("dynamic_recycler"), "杭州 | 公寓 | 130m²");
        assertEquals("预约失败", state(host, "杭州 | 公寓 | 130m²"));
        // Pulling up asks for the next page, which arrives asynchronously. So the scroll to its
        // row is retried until it finds it.
        host.pullUp(host.find("toload"));
        host.await(() -> host.scrollTo(host.find("dynamic_recycler"), "南京 | 公寓 | 190m²") != null);
        // Twelve rows once the last page has been added.
        host.await(() -> ((RecyclerView) host.find("dynamic_recycler")).getAdapter().getItemCount() == 12);
    }

    /**
     * Walks up from the view showing the text to the row whose parent is the list, then reads that
     * row's state field. The text must sit inside a RecyclerView row, or the walk runs past the
     * root and fails.
     */
    private static String state(Host host, String text) {
        View v = host.find(text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return ((android.widget.TextView) v.findViewById(com.example.tz.tuozhe.R.id.state)).getText().toString();
    }


}
