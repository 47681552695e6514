package com.example.tz.tuozhe.shop.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Searching the mall's goods: typed terms, hot terms and the history of terms. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {

    static Host search(Host host) {
        return mall(host).tap("搜索商品").await(() -> host.top() instanceof SearchShopActivity).awaitText("热门搜索");
    }

    /** The history's terms from the top of the screen down. */
    static List<String> history(Host host) {
        // Rows are sorted by their top edge so the list reads as on screen, whatever the child
        // order. A missing list gives an empty list.
        ViewGroup list = (ViewGroup) host.find("ret_search_histroy");
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> terms = new ArrayList<>();
        for (View row : rows) {
            terms.add(((TextView) row.findViewById(R.id.text_find)).getText().toString());
        }
        return terms;
    }

    /** The delete mark of the history's term. */
    static View delete(Host host, String term) {
        // Unlike history(), this expects the list to exist. It returns null when no row holds the
        // term.
        ViewGroup list = (ViewGroup) host.find("ret_search_histroy");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_find)).getText().toString().equals(term)) {
                return list.getChildAt(i).findViewById(R.id.del);
            }
        }
        return null;
    }

    @Test
    public void typedTermFindsGoodsAnEmptyOneIsRefusedAndHotTermsSearchToo() {
        Host host = search(TestServer.home("1001"));
        host.await(() -> host.texts().contains("单人沙发 | 窗帘 | 落地灯 | 会议桌 | 吧台 | 懒人沙发 | 婴儿床 | 吸顶灯 |"));
        // Before any search there is no history section at all.
        assertNull(host.find("搜索历史"));
        // Nothing typed: nothing to search.
        host.enter();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, count(host, "ret_search_goods"));
        host.tap("search").type("搜索商品", "沙发");
        // 沙发 matches 10 goods.
        host.enter().await(() -> count(host, "ret_search_goods") == 10);
        host.await(() -> host.texts().contains("北欧布艺沙发 | ￥2399.00"));
        // The tile opens the goods.
        host.tap("北欧布艺沙发").await(() -> host.top() instanceof GoodsDetailActivity).back();

        host.tap("search").awaitText("热门搜索");
        // The typed term is recorded once it has been searched.
        assertEquals(Arrays.asList("沙发"), history(host));
        // A hot term fills the search box and searches. It is recorded even with no results, as
        // the next test shows.
        host.tap("吸顶灯").await(() -> count(host, "ret_search_goods") == 0);
        assertEquals("吸顶灯", ((TextView) host.find("search")).getText().toString());
    }

    @Test
    public void historyKeepsTermsAcrossVisitsAndDeletesOneOrAll() {
        Host host = search(TestServer.home("1001"));
        host.tap("落地灯").await(() -> count(host, "ret_search_goods") == 0);
        host.tap("search").awaitText("搜索历史");
        host.type("搜索商品", "餐椅");
        host.enter().await(() -> count(host, "ret_search_goods") == 1);
        // Leaving and reopening the search screen keeps the history.
        host.back();
        search(host);
        // Newest first.
        assertEquals(Arrays.asList("餐椅", "落地灯"), history(host));
        // Tapping a history term searches it again.
        host.tap("餐椅").await(() -> count(host, "ret_search_goods") == 1);
        host.await(() -> host.texts().contains("实木餐椅"));

        host.tap("search").awaitText("搜索历史");
        // Deleting one term leaves the others, and the change survives a reopen.
        host.tap(delete(host, "落地灯"));
        assertEquals(Arrays.asList("餐椅"), history(host));
        host.back();
        search(host);
        assertEquals(Arrays.asList("餐椅"), history(host));
        // 清空 removes every term, and an empty history hides its section, also after a reopen.
        host.tap("清空");
        assertNull(host.find("搜索历史"));
        host.back();
        search(host);
        assertNull(host.find("搜索历史"));
    }
}
