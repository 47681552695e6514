package com.example.tz.tuozhe.View;

import android.content.Context;
import android.webkit.WebView;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Topic.TopicActivity;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen on a run after the first: its ad and its countdown. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theAdOpensItsTopicOverTheHomeScreen() {
        TestServer.start();
        Host host = launch();
        host.tap("ivSplash");
        assertTrue(host.top() instanceof TopicActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("id"));
        host.back();
        // The topic opens over the home screen, so back lands there and not on the splash.
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void aWebPageAdOpensThePageAndAnUnknownAdOnlyTheHomeScreen() {
        StubServer server = TestServer.start();
        JsonObject ad = server.store.table("ads").get(0);
        ad.addProperty("type", "5");
        // A path relative to the server. The app joins it to server.host() without doubling the
        // slash.
        ad.addProperty("content", "/v2/share/details_new/id/6000.html");
        Host host = launch();
        host.tap("ivSplash");
        assertTrue(host.top() instanceof BannerActivity);
        WebView page = (WebView) host.find("webview");
        assertEquals(server.host() + "v2/share/details_new/id/6000.html", shadowOf(page).getLastLoadedUrl());

        // The app has no screen for this type, so the tap only opens the home screen.
        ad.addProperty("type", "9");
        Host again = launch();
        again.tap("ivSplash");
        assertTrue(again.top() instanceof HomeActivity);
    }

    @Test
    public void theCountdownOpensTheHomeScreenAndBackDoesNotLeave() {
        TestServer.start();
        Host host = launch();
        // Back during the countdown is ignored.
        host.back();
        assertTrue(host.top() instanceof SplashActivity);
        // The label counts down to "1S 跳过" before the home screen opens by itself.
        host.awaitText("1S 跳过");
        host.await(() -> host.top() instanceof HomeActivity);
    }

    @Test
    public void withoutAnAdTheCountdownStillOpensTheHomeScreen() {
        TestServer.start().store.table("ads").clear();
        Host host = later();
        host.wait(500);
        assertNull(host.find("time"));
        assertNull(host.find("ivSplash"));
        host.await(() -> host.top() instanceof HomeActivity);
    }

    /** Launches the app as on a later run and waits for the ad. */
    private static Host launch() {
        Host host = later();
        // The ad view can exist before its click listener is set. A tap before then would do
        // nothing.
        return host.await(() -> host.find("ivSplash") != null && host.find("ivSplash").hasOnClickListeners());
    }

    /** Launches the app as on a run after the first (its privacy terms accepted). */
    private static Host later() {
        // commit writes the flag before launch reads it. apply would not wait.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        return Host.launch();
    }
}
