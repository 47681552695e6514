package com.example.tz.tuozhe.Explore;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        Host host = TestServer.home("1001");
        host.awaitText("搜索案例、设计师、帖子").tap("搜索案例、设计师、帖子").wait(1500);
        System.out.println("SCREEN1 " + host.screen());
        host.type("search", "别墅").tap("search_btn").wait(2000);
        System.out.println("SCREEN2 " + host.screen());
        host.type("search", "北欧").tap("search_btn").wait(2000);
        System.out.println("SCREEN3 " + host.screen());
        host.tap("短视频").wait(500);
        host.tap("一分钟看懂北欧软装").wait(1500);
        System.out.println("SCREEN4 " + host.screen());
    }
}
