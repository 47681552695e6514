package com.example.tz.tuozhe.Activity.Video;

import android.support.v7.widget.RecyclerView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** All single videos (课程 page → 推荐): filtered by category and charge, sorted, paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AllVideoListActivityTest {

    /**
     * Each label is awaited before it is tapped, because the tabs and the list load
     * asynchronously.
     */
    static Host openList(Host host) {
        host.awaitText("课程").tap("课程").awaitText("推荐").tap("推荐");
        return host.await(() -> host.top() instanceof AllVideoListActivity).awaitText("手绘单体家具练习");
    }

    @Test
    public void filtersByCategoryAndChargeAndSorts() {
        Host host = openList(TestServer.home());
        host.tap("全部分类").awaitText("手绘表现").tap("手绘表现").awaitText("第1节 线稿透视");
        assertEquals("手绘表现", ((android.widget.TextView) host.top().findViewById(R.id.type_text)).getText().toString());
        // texts() joins visible texts with " | ", so matching this run checks the order, not just
        // presence.
        host.await(() -> host.texts().contains(" 手绘单体家具练习 | 第3节 整图快速表现 | 第2节 马克笔上色 | 第1节 线稿透视 |"));
        // A video from another category must drop out of the list.
        assertFalse(host.texts(), host.texts().contains("第1节 北欧风的色彩"));

        // Waiting for the paid title to disappear first makes sure the next check reads the
        // filtered list.
        host.tap("是否免费").tap("免费").await(() -> !host.texts().contains("手绘单体家具练习"));
        host.await(() -> host.texts().contains("第1节 线稿透视"));

        // The category button now shows its chosen label, so that label is tapped to reopen the
        // menu.
        host.tap("手绘表现").tap("全部分类").awaitText("小户型收纳设计技巧");
        host.tap("免费").tap("付费").await(() -> !host.texts().contains("小户型收纳设计技巧"));
        host.tap("综合排序").tap("价格由高到低").await(() -> host.texts().contains(
                " 别墅挑空客厅设计解析 | 第3节 节点详图 | 第2节 立面图 | 第2节 材质与渲染 |"));
        host.tap("价格由高到低").tap("购买人数由低到高").await(() -> host.texts().contains(
                " 第2节 材质与渲染 | 第1节 客厅建模 | 别墅挑空客厅设计解析 | 第3节 整图快速表现 |"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        Host host = openList(TestServer.home());
        RecyclerView list = host.top().findViewById(R.id.dynamic_recycler);
        // The first page holds 10 rows.
        host.await(() -> list.getAdapter().getItemCount() == 10);

        host.pullUp(host.find("toload"));
        // The second page adds six rows: 10 + 6 = 16.
        host.await(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        host.awaitText("第1节 北欧风的色彩");

        host.pullUp(host.find("toload"));
        // Gives a late reply time to arrive, so an unchanged 16 shows the last page was already
        // loaded.
        host.wait(300);
        host.await(() -> list.getAdapter().getItemCount() == 16);
    }


}
