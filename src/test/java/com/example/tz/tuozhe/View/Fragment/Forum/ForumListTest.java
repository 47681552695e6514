package com.example.tz.tuozhe.View.Fragment.Forum;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The forum tab's pages: 精华, 最新 and 分类 (category and sort), and opening a post from them. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest {

    /**
     * These are page indexes in the forum pager, used by page(). They must follow the adapter's
     * order.
     */
    private static final int HOT = 0;
    private static final int NEW = 1;
    private static final int CATEGORY = 2;

    @Test
    public void newestPageShowsPinnedTitlesAndNewestPostsAndOpensAPost() {
        Host host = TestServer.home();
        host.tap("论坛");
        host.await(() -> host.find(page(host, NEW), "阳台改造成小书房") != null);
        assertNotNull(host.find(page(host, NEW), "别墅挑高客厅的灯光设计"));
        assertNotNull(host.find(page(host, NEW), "小户型客厅如何显大"));
        host.tap(host.find(page(host, NEW), "阳台改造成小书房"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("阳台改造成小书房");
    }

    @Test
    public void essencePageShowsOnlyEssencePostsAndItsPinnedTitleOpensThePost() {
        Host host = TestServer.home();
        host.tap("论坛").tap("精华");
        host.await(() -> host.find(page(host, HOT), "别墅挑高客厅的灯光设计") != null);
        // The list is found by its id name, not by text.
        RecyclerView list = (RecyclerView) host.find(page(host, HOT), "recycler_three");
        // Two pinned titles and the five essence posts that are not pinned.
        host.await(() -> list.getAdapter().getItemCount() == 7);
        // Only after scrolling to the end is the last essence post bound. A post that is not
        // essence must never appear.
        host.scrollToEnd(list);
        assertNotNull(host.find(page(host, HOT), "装修第一个月的踩坑记录"));
        assertNull(host.find(page(host, HOT), "设计师如何与业主沟通"));
        // Scroll back to the top so the pinned title's row is laid out before it is tapped.
        list.scrollToPosition(0);
        host.idle().tap(host.find(page(host, HOT), "别墅挑高客厅的灯光设计"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("别墅挑高客厅的灯光设计");
    }

    @Test
    public void newestPagePullUpShowsTheNextPageAndPullDownReloads() {
        Host host = TestServer.home();
        host.tap("论坛");
        host.await(() -> host.find(page(host, NEW), "阳台改造成小书房") != null);
        RecyclerView list = (RecyclerView) host.find(page(host, NEW), "recycler_three");
        host.scrollToEnd(list);
        // This post lies beyond the first page, so it appears only after the pull up.
        assertNull(host.find(page(host, NEW), "装修第一个月的踩坑记录"));
        host.drag(host.find(page(host, NEW), "smartrefreshlayput"), -400);
        // The next page is appended below, so each poll scrolls to the end again before looking.
        host.await(() -> {
            host.scrollToEnd(list);
            return host.find(page(host, NEW), "装修第一个月的踩坑记录") != null;
        });

        // A post published meanwhile shows on the first page after pulling down.
        StubServer server = TestServer.start();
        // This is a copy, so the seeded post 7 stays as it was.
        JsonObject post = server.store.find("posts", "id", "7").deepCopy();
        post.addProperty("title", "刚刚发布的新帖");
        // The creation time is in seconds; now / 1000 makes it the newest post.
        post.addProperty("creattime", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.insert("posts", post);
        // Return to the top first, so the downward drag refreshes instead of scrolling the list.
        list.scrollToPosition(0);
        host.idle();
        host.drag(host.find(page(host, NEW), "smartrefreshlayput"), 400);
        host.await(() -> host.find(page(host, NEW), "刚刚发布的新帖") != null);
    }

    @Test
    public void categoryPageFiltersByCategoryAndSorts() {
        Host host = TestServer.home();
        host.tap("论坛").tap("分类");
        host.await(() -> host.find(page(host, CATEGORY), "默认帖子排序") != null);
        RecyclerView list = (RecyclerView) host.find(page(host, CATEGORY), "recycler_three");
        // The sort bar and the first ten of all thirteen posts.
        host.await(() -> list.getAdapter().getItemCount() == 11);

        host.tap(host.find(page(host, CATEGORY), "材料选购"));
        // The sort bar plus the two 材料选购 posts make 3. Row 0 is the bar, so titles are read at 1
        // and 2.
        host.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("乳胶漆色卡对比", title(host, list, 1));
        assertEquals("瓷砖怎么选不踩雷", title(host, list, 2));

        host.tap(host.find(page(host, CATEGORY), "全部"));
        host.await(() -> list.getAdapter().getItemCount() == 11);
        host.tap(host.find(page(host, CATEGORY), "排序")).tap("热门");
        // The bar's label names the chosen sort once the list is reloaded.
        host.await(() -> host.find(page(host, CATEGORY), "热门帖子排序") != null);
        assertEquals("北欧风软装清单分享", title(host, list, 1));
        assertEquals("小户型客厅如何显大", title(host, list, 2));
        host.tap(host.find(page(host, CATEGORY), "北欧风软装清单分享"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("北欧风软装清单分享");
    }

    @Test
    public void categoryPagePullUpShowsTheRestOfTheCategory() {
        Host host = TestServer.home();
        host.tap("论坛").tap("分类");
        host.await(() -> host.find(page(host, CATEGORY), "默认帖子排序") != null);
        RecyclerView list = (RecyclerView) host.find(page(host, CATEGORY), "recycler_three");
        host.scrollToEnd(list);
        host.drag(host.find(page(host, CATEGORY), "smartrefreshlayput"), -400);
        host.await(() -> {
            host.scrollToEnd(list);
            // The category's later posts arrive only with the second page.
            return host.find(page(host, CATEGORY), "别墅挑高客厅的灯光设计") != null;
        });
        assertNotNull(host.find(page(host, CATEGORY), "小户型客厅如何显大"));
    }

    @Test
    public void anEmptyCategoryShowsThatItHasNoPosts() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        // This runs after the home screen has loaded but before the category is opened. The
        // category tapped below must be the one with type_id "5".
        server.store.table("posts").removeIf(p -> p.get("type_id").getAsString().equals("5"));
        host.tap("论坛").tap("分类");
        // Let the page's answers finish before tapping, so a late load cannot replace the empty
        // state.
        host.await(() -> host.find(page(host, CATEGORY), "设计交流") != null).settle();
        host.tap(host.find(page(host, CATEGORY), "设计交流"));
        host.await(() -> host.find(page(host, CATEGORY), "这里还没有帖子呦...") != null);
        // The sort bar stays shown even when the list is empty.
        assertNotNull(host.find(page(host, CATEGORY), "默认帖子排序"));
    }

    /** The view of the forum tab's page at this index. */
    static View page(Host host, int index) {
        ViewPager pager = (ViewPager) host.find("my_viewpager");
        // Gives the page fragment's view, which is null until that fragment has been created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static String title(Host host, RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Null when the row at this position is not laid out, for example when it is scrolled off
        // screen.
        return row == null ? null : ((TextView) host.find(row.itemView, "message_text")).getText().toString();
    }




}
