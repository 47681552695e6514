package com.example.tz.tuozhe;

import android.content.Context;
import android.os.Looper;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: starts the stand-in server once, points the app at it, and waits for
 * the app's requests while running its main looper.
 */
public class TestServer {

    /** The running server (the host's), its store back at the seed. */
    public static StubServer start() {
        return Host.server();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs the seed user in, as a login would: a token in the store and the session in "DATA". */
    public static JsonObject login(String uid) {
        JsonObject user = start().store.find("users", "uid", uid);
        user.addProperty("token", "token-" + uid);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit()
                .putString("token", "token-" + uid)
                .putString("uid", uid)
                .putString("user_type", user.get("user_type").getAsString())
                .putString("nick_name", user.get("nick_name").getAsString())
                .putString("vip", user.get("vip").getAsString())
                .commit();
        return user;
    }
}
