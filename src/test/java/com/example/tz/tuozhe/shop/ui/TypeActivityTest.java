package com.example.tz.tuozhe.shop.ui;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertFalse;

/** A category of the mall's home, narrowed by its two levels of types. */
@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    @Test
    public void categoryTileListsItsGoodsAndTheTwoLevelsOfTypesNarrowThem() {
        Host host = mall(TestServer.home("1001"));
        host.tap("沙发").await(() -> host.top() instanceof TypeActivity).awaitText("全部沙发");
        // The twelve sofas, ten to a page.
        host.await(() -> count(host, "design_recycler") == 10);
        host.await(() -> host.texts().contains("分类 | 沙发 | 全部沙发 |"));
        // Scrolled to the end and pulled up: the last two.
        host.drag(host.find("smartrefreshlayput"), -3000);
        host.drag(host.find("smartrefreshlayput"), -600);
        host.await(() -> count(host, "design_recycler") == 12);

        host.tap("begoodat2").awaitText("皮艺沙发");
        host.await(() -> host.texts().contains("全部沙发 | 布艺沙发 | 皮艺沙发 | 沙发床 |"));
        // Only three of the twelve sofas are leather, so the second-level type narrows the list to
        // them.
        host.tap("皮艺沙发").await(() -> count(host, "design_recycler") == 3);
        // 收起 closes the type panel; the texts read next are of the list behind it.
        host.tap("收起");
        host.await(() -> host.texts().contains("意式头层牛皮沙发"));
        // The fabric sofa must be gone once the leather type is picked.
        assertFalse(host.texts().contains("北欧布艺沙发"));

        // settle lets the lamp list's answer land before the panel is closed, so the header read
        // next is the lamps'.
        host.tap("begoodat").awaitText("灯具").tap("灯具").await(() -> count(host, "design_recycler") == 1).settle();
        host.tap("收起");
        host.await(() -> host.texts().contains("分类 | 灯具 | 全部灯具 | 极简吊灯 |"));
        host.tap("begoodat2").awaitText("落地灯");
        host.await(() -> host.texts().contains("全部灯具 | 吊灯 | 落地灯 |"));
        // No lamp here is a floor lamp, so the list empties; picking the all type again brings the
        // one lamp back.
        host.tap("落地灯").await(() -> count(host, "design_recycler") == 0);
        host.tap("全部灯具").await(() -> count(host, "design_recycler") == 1);
    }
}
