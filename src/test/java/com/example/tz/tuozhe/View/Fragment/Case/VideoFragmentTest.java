package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The short videos: the home's "视频" card, newest first, each opening its detail and player. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void shortVideosListNewestFirstAndOneOpensAndPlays() {
        Host host = TestServer.home();
        host.awaitText("视频").tap("视频").awaitText("别墅庭院改造前后");
        String texts = host.texts();
        // Newest first means the newer title comes earlier in the screen text. If the older one is
        // missing, indexOf gives -1 and the check fails.
        assertTrue(texts, texts.indexOf("别墅庭院改造前后") < texts.indexOf("样板间实拍漫游"));

        host.tap("样板间实拍漫游");
        host.await(() -> host.top() instanceof Case_ParticularsOwner).awaitText("陈设计");
        AliyunVodPlayerView player = host.top().findViewById(R.id.jc_video);
        assertTrue(player.getLocalSource().getUri(), player.getLocalSource().getUri().endsWith("/img/duan18.mp4"));
        // The short videos are the cases whose "type" is "6", so the detail opens with that value
        // as "respectively".
        assertEquals("6", host.top().getIntent().getStringExtra("respectively"));
    }

    @Test
    public void anEmptyListSaysSoAndPullingDownReloadsItWithoutRepeatsAndPullingUpStopsAtTheLast() {
        StubServer s = TestServer.start();
        // The home screen has had its answers before the store changes under the server.
        Host host = TestServer.home().settle();
        List<JsonObject> cases = s.store.table("cases");
        List<JsonObject> shorts = s.store.where("cases", "type", "6");
        // Taking every type "6" row out of the live table makes the short video list come back
        // empty.
        cases.removeAll(shorts);
        host.awaitText("视频").tap("视频").awaitText("暂无视频");

        // The rows go back before the pull down, so only a reload can show them.
        cases.addAll(shorts);
        View layout = host.top().findViewById(R.id.toload);
        host.drag(layout, 400);
        host.awaitText("别墅庭院改造前后");
        assertNull(host.find("暂无视频"));
        RecyclerView list = host.top().findViewById(R.id.recycler_video);
        // Three short videos are in the store.
        host.await(() -> list.getAdapter().getItemCount() == 3);

        // A second reload must replace the list, not append to it, so the count stays 3.
        host.drag(layout, 400);
        // The pause lets a late answer land; without it the unchanged count would pass before any
        // reload.
        host.wait(300);
        host.await(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        host.idle();
        // Pulling up at the last row must add nothing, because there is no further page.
        host.drag(layout, -400);
        host.wait(300);
        host.await(() -> list.getAdapter().getItemCount() == 3);
        assertNull(host.find("暂无视频"));
    }
}
