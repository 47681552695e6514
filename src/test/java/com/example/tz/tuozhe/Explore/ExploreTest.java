package com.example.tz.tuozhe.Explore;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    static void row(StubServer server, String table, String... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        server.store.table(table).add(o);
    }
    @Test
    public void explore() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        row(server, "collections", "uid", "1001", "type", "1", "item_id", "14");
        row(server, "collections", "uid", "1001", "type", "4", "item_id", "2");
        row(server, "collections", "uid", "1001", "type", "6", "item_id", "17");
        host.tap("我的").wait(1000);
        System.out.println("SCREEN1 " + host.screen());
        host.tap("我的收藏").wait(2000);
        System.out.println("SCREEN2 " + host.screen());
        host.tap("精品酒店的轻奢客房").wait(1500);
        System.out.println("SCREEN3 " + host.screen());
        host.tap("collect_image").wait(1000);
        host.back().wait(1500);
        System.out.println("SCREEN4 " + host.screen());
    }
}
