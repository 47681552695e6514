package com.example.tz.tuozhe.View.Fragment.Home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** The home tab: its feed, banner, shortcut cards, VIP strip, search, scanner and prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void theFeedLoadsTheNextPageWhenPulledUpAtItsEnd() {
        Host host = TestServer.home();
        host.await(() -> scrollTo(host, "jingxuan_recycler", "创意园区办公室") != null);
        scrollTo(host, "jingxuan_recycler", "(the end)");
        pull(host, "smartrefreshlayput", -400);
        host.await(() -> scrollTo(host, "jingxuan_recycler", "乳胶漆色卡对比") != null);
    }

    @Test
    public void pullingDownRefreshesTheFeed() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        host.await(() -> scrollTo(host, "jingxuan_recycler", "别墅庭院改造前后") != null);
        JsonObject c = server.store.find("cases", "id", "1").deepCopy();
        c.addProperty("id", "99");
        c.addProperty("title", "新发布的案例");
        c.addProperty("creatime", 1790000000L);
        server.store.table("cases").add(c);
        ((RecyclerView) host.find("jingxuan_recycler")).scrollToPosition(0);
        host.idle();
        pull(host, "smartrefreshlayput", 400);
        host.await(() -> scrollTo(host, "jingxuan_recycler", "新发布的案例") != null);
    }

    /** Scrolls the list down until the text shows; null when its end comes first. */
    static View scrollTo(Host host, String list, String text) {
        RecyclerView r = (RecyclerView) host.find(list);
        for (int i = 0; i < 100; i++) {
            host.idle();
            View v = host.find(text);
            if (v != null) {
                return v;
            }
            if (!r.canScrollVertically(1)) {
                return null;
            }
            r.scrollBy(0, 200);
        }
        return null;
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the view's middle. */
    static void pull(Host host, String id, int dy) {
        View v = host.find(id);
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        host.idle();
    }
}
