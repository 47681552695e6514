package com.example.tz.tuozhe.Activity;

import android.content.Intent;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The designer gallery (找设计师) and all designers (全部设计师). Nothing in the app opens the gallery,
 * so the test opens it from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindstyActivityTest {

    static Host openGallery(Host host) {
        // Started from whatever is on top, since no screen in the app opens the gallery.
        host.top().startActivity(new Intent(host.top(), FindstyActivity.class));
        // idle() runs the start; 陈设计 appearing means the designer list has loaded.
        return host.idle().await(() -> host.top() instanceof FindstyActivity && host.find("陈设计") != null);
    }

    @Test
    public void theGalleryShowsEachDesignerAndOpensTheirPage() {
        Host host = openGallery(TestServer.home());
        host.await(() -> host.texts().contains("杭州") && host.texts().contains("100-200元") && host.texts().contains("十年室内设计"));
        host.tap("陈设计").await(() -> host.top() instanceof PullToRefreshStickActivity);
        // The designer page takes the uid as a string extra.
        assertEquals("2001", host.top().getIntent().getStringExtra("uid"));
    }

    @Test
    public void allDesignersCanBeFollowedAndOpened() {
        StubServer server = TestServer.start();
        Host host = openGallery(TestServer.home("1001"));
        host.tap("全部").await(() -> host.top() instanceof AllActivity && host.find("王工作室") != null);
        assertEquals("全部设计师", ((android.widget.TextView) host.find("act_title")).getText().toString());
        // The first +关注 in the list is 陈设计's, so the row written points at 2001.
        host.tap("+关注").await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2001", server.store.find("follows", "uid", "1001").get("follow_id").getAsString());
        host.tap("王工作室").await(() -> host.top() instanceof PullToRefreshStickActivity);
        assertEquals("2002", host.top().getIntent().getStringExtra("uid"));
    }
}
