package com.example.tz.tuozhe.Activity.Address;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** All cities, opened from the designer tab's city filter: the city picked filters the designers. */
@RunWith(RobolectricTestRunner.class)
public class AllAddressActivityTest {

    static Host openAllCities(Host host) {
        // The path runs through the designer tab and its city filter to the all-cities entry.
        host.awaitText("设计师").tap("设计师").awaitText("王工作室").tap("所在城市").awaitText("全部城市 >").tap("全部城市 >");
        // Waits until the city list has loaded, shown by a city being on screen.
        return host.await(() -> host.top() instanceof AllAddressActivity && host.find("南京") != null);
    }

    @Test
    public void theCityPickedFiltersTheDesigners() {
        Host host = openAllCities(TestServer.home());
        host.await(() -> host.texts().contains("选择城市") && host.texts().contains("南京"));
        // Picking a city returns to HomeActivity, and the designer outside 杭州 drops out of the
        // list.
        host.tap("杭州").await(() -> host.top() instanceof HomeActivity && host.find("王工作室") == null);
        host.await(() -> host.texts().contains("陈设计") && host.texts().contains("杭州"));
    }

    @Test
    public void leavingWithoutAPickKeepsTheList() {
        Host host = openAllCities(TestServer.home());
        host.tap("return_").await(() -> host.top() instanceof HomeActivity);
        host.tap("收起");
        host.await(() -> host.texts().contains("陈设计") && host.texts().contains("王工作室"));
        // With no city picked, 杭州 appears nowhere on screen.
        assertFalse(host.texts().contains("杭州"));
    }
}
