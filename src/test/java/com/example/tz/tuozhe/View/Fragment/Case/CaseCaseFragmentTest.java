package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.v7.widget.RecyclerView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The case lists of the home cards (全部案例, 家具别墅, 样板间, 酒店, 更多空间) and their filters. */
@RunWith(RobolectricTestRunner.class)
public class CaseCaseFragmentTest {

    @Test
    public void presetKindsShowTheCasesOfTheirSpace() {
        Host host = TestServer.home();
        // The list is known to be loaded once this case's title appears, and only then are texts
        // read.
        host.awaitText("家具别墅").tap("家具别墅").awaitText("庭院别墅的新中式");
        String texts = host.texts();
        assertTrue(texts.contains("家具别墅") && texts.contains("山间别墅的自然光影") && texts.contains("湖畔别墅的北欧时光"));
        assertFalse(texts.contains("精品酒店的轻奢客房"));
        host.back().tap("酒店").awaitText("精品酒店的轻奢客房");
        texts = host.texts();
        assertTrue(texts.contains("度假酒店客房设计") && texts.contains("滨江酒店大堂改造"));
        assertFalse(texts.contains("庭院别墅的新中式"));
    }

    @Test
    public void allCasesLoadTheNextPageAtTheEndOfTheList() {
        Host host = TestServer.home();
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房");
        // The first page holds 10 cases.
        host.await(() -> ((RecyclerView) host.find("recycler_three")).getAdapter().getItemCount() == 10);
        // An array lets the anonymous observer set the flag.
        boolean[] told = {false};
        ((RecyclerView) host.find("recycler_three")).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Pulling up at toload loads the next page: 10 plus 4 makes 14.
        host.pullUp(host.find("toload"));
        host.await(() -> ((RecyclerView) host.find("recycler_three")).getAdapter().getItemCount() == 14);
        // The append is reported as a whole-set change (onChanged).
        assertTrue(told[0]);
        RecyclerView list = (RecyclerView) host.find("recycler_three");
        // Scrolling to the last item binds it, so its title can be found.
        list.scrollToPosition(13);
        host.awaitText("湖畔别墅的北欧时光");
    }

    @Test
    public void filterBySpaceThenByStyle() {
        Host host = TestServer.home();
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房");
        // The list is known to be open once 办公 appears, and then 酒店 is chosen.
        host.tap("全部分类").awaitText("办公").tap("酒店").awaitText("滨江酒店大堂改造");
        assertEquals("酒店", ((android.widget.TextView) host.find("allclass_tv")).getText().toString());
        assertFalse(host.texts().contains("庭院别墅的新中式"));
        host.tap("全部风格").awaitText("轻奢风格").tap("轻奢风格");
        // First the non-轻奢 case must leave, then both 轻奢 hotel cases must remain.
        host.await(() -> !host.texts().contains("度假酒店客房设计"));
        host.await(() -> host.texts().contains("精品酒店的轻奢客房") && host.texts().contains("滨江酒店大堂改造"));
    }

    @Test
    public void moreSpacesOpensTheSpaceList() {
        Host host = TestServer.home();
        host.awaitText("更多空间").tap("更多空间").awaitText("精品酒店的轻奢客房").tap("办公");
        host.await(() -> host.find("联合办公空间设计") != null && host.find("精品酒店的轻奢客房") == null);
        host.await(() -> host.texts().contains("创意园区办公室"));
    }

    @Test
    public void aFilterWithoutCasesShowsTheEmptyViewUntilAnotherFilterFindsSome() {
        Host host = TestServer.home();
        host.awaitText("全部案例").tap("全部案例").awaitText("精品酒店的轻奢客房");
        host.tap("全部分类").awaitText("办公").tap("办公");
        host.await(() -> host.find("联合办公空间设计") != null && host.find("精品酒店的轻奢客房") == null);
        // No office case is 中式, so the empty view shows.
        host.tap("全部风格").awaitText("中式风格").tap("中式风格").awaitText("暂无内容");
        assertFalse(host.texts().contains("创意园区办公室"));
        // Tapping the style label reopens its list. 全部风格 clears the style, and the empty view
        // goes.
        host.tap("中式风格").awaitText("全部风格").tap("全部风格").awaitText("创意园区办公室");
        assertFalse(host.texts().contains("暂无内容"));
    }

}
