package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A category of the mall's home, narrowed by its two levels of types. */
@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {

    static int goods(Host host) {
        RecyclerView list = (RecyclerView) host.find("design_recycler");
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void categoryTileListsItsGoodsAndTheTwoLevelsOfTypesNarrowThem() {
        Host host = mall(TestServer.home("1001"));
        host.tap("沙发").await(() -> host.top() instanceof TypeActivity).awaitText("全部沙发");
        // The twelve sofas, ten to a page.
        host.await(() -> goods(host) == 10);
        assertTrue(host.texts().contains("分类 | 沙发 | 全部沙发 |"));

        host.tap("begoodat2").awaitText("皮艺沙发");
        assertTrue(host.texts().contains("全部沙发 | 布艺沙发 | 皮艺沙发 | 沙发床 |"));
        host.tap("皮艺沙发").await(() -> goods(host) == 3);
        host.tap("收起");
        assertTrue(host.texts().contains("意式头层牛皮沙发"));
        assertFalse(host.texts().contains("北欧布艺沙发"));

        host.tap("begoodat").awaitText("灯具").tap("灯具").await(() -> goods(host) == 1);
        host.tap("收起");
        assertTrue(host.texts().contains("分类 | 灯具 | 全部灯具 | 极简吊灯 |"));
        host.tap("begoodat2").awaitText("落地灯");
        assertTrue(host.texts().contains("全部灯具 | 吊灯 | 落地灯 |"));
        host.tap("落地灯").await(() -> goods(host) == 0);
        host.tap("全部灯具").await(() -> goods(host) == 1);
    }
}
