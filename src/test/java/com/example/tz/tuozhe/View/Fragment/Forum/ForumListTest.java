package com.example.tz.tuozhe.View.Fragment.Forum;

import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import static org.junit.Assert.assertTrue;

/** The forum tab's pages: 精华, 最新 and 分类 (category and sort), and opening a post from them. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest {

    private static final int HOT = 0;
    private static final int NEW = 1;
    private static final int CATEGORY = 2;

    @Test
    public void newestPageShowsPinnedTitlesAndNewestPostsAndOpensAPost() {
        Host host = TestServer.home();
        host.tap("论坛");
        host.await(() -> find(page(host, NEW), "阳台改造成小书房") != null);
        assertNotNull(find(page(host, NEW), "别墅挑高客厅的灯光设计"));
        assertNotNull(find(page(host, NEW), "小户型客厅如何显大"));
        host.tap(find(page(host, NEW), "阳台改造成小书房"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("阳台改造成小书房");
    }

    @Test
    public void essencePageShowsOnlyEssencePostsAndItsPinnedTitleOpensThePost() {
        Host host = TestServer.home();
        host.tap("论坛").tap("精华");
        host.await(() -> find(page(host, HOT), "别墅挑高客厅的灯光设计") != null);
        RecyclerView list = (RecyclerView) find(page(host, HOT), "recycler_three");
        // Two pinned titles and the five essence posts that are not pinned.
        assertEquals(7, list.getAdapter().getItemCount());
        scrollToEnd(host, list);
        assertNotNull(find(page(host, HOT), "装修第一个月的踩坑记录"));
        assertNull(find(page(host, HOT), "设计师如何与业主沟通"));
        list.scrollToPosition(0);
        host.idle().tap(find(page(host, HOT), "别墅挑高客厅的灯光设计"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("别墅挑高客厅的灯光设计");
    }

    @Test
    public void newestPagePullUpShowsTheNextPageAndPullDownReloads() {
        Host host = TestServer.home();
        host.tap("论坛");
        host.await(() -> find(page(host, NEW), "阳台改造成小书房") != null);
        RecyclerView list = (RecyclerView) find(page(host, NEW), "recycler_three");
        scrollToEnd(host, list);
        assertNull(find(page(host, NEW), "装修第一个月的踩坑记录"));
        pull(host, find(page(host, NEW), "smartrefreshlayput"), -400);
        host.await(() -> {
            scrollToEnd(host, list);
            return find(page(host, NEW), "装修第一个月的踩坑记录") != null;
        });

        // A post published meanwhile shows on the first page after pulling down.
        StubServer server = TestServer.start();
        JsonObject post = server.store.find("posts", "id", "7").deepCopy();
        post.addProperty("title", "刚刚发布的新帖");
        post.addProperty("creattime", String.valueOf(System.currentTimeMillis() / 1000));
        server.store.insert("posts", post);
        list.scrollToPosition(0);
        host.idle();
        pull(host, find(page(host, NEW), "smartrefreshlayput"), 400);
        host.await(() -> find(page(host, NEW), "刚刚发布的新帖") != null);
    }

    @Test
    public void categoryPageFiltersByCategoryAndSorts() {
        Host host = TestServer.home();
        host.tap("论坛").tap("分类");
        host.await(() -> find(page(host, CATEGORY), "默认帖子排序") != null);
        RecyclerView list = (RecyclerView) find(page(host, CATEGORY), "recycler_three");
        // The sort bar and the first ten of all thirteen posts.
        assertEquals(11, list.getAdapter().getItemCount());

        host.tap(find(page(host, CATEGORY), "材料选购"));
        host.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("乳胶漆色卡对比", title(list, 1));
        assertEquals("瓷砖怎么选不踩雷", title(list, 2));

        host.tap(find(page(host, CATEGORY), "全部"));
        host.await(() -> list.getAdapter().getItemCount() == 11);
        host.tap(find(page(host, CATEGORY), "排序")).tap("热门");
        host.await(() -> find(page(host, CATEGORY), "热门帖子排序") != null);
        assertEquals("北欧风软装清单分享", title(list, 1));
        assertEquals("小户型客厅如何显大", title(list, 2));
        host.tap(find(page(host, CATEGORY), "北欧风软装清单分享"));
        host.await(() -> host.top() instanceof ForumXQActivity).awaitText("北欧风软装清单分享");
    }

    @Test
    public void categoryPagePullUpShowsTheRestOfTheCategory() {
        Host host = TestServer.home();
        host.tap("论坛").tap("分类");
        host.await(() -> find(page(host, CATEGORY), "默认帖子排序") != null);
        RecyclerView list = (RecyclerView) find(page(host, CATEGORY), "recycler_three");
        scrollToEnd(host, list);
        pull(host, find(page(host, CATEGORY), "smartrefreshlayput"), -400);
        host.await(() -> {
            scrollToEnd(host, list);
            return find(page(host, CATEGORY), "别墅挑高客厅的灯光设计") != null;
        });
        assertNotNull(find(page(host, CATEGORY), "小户型客厅如何显大"));
    }

    @Test
    public void anEmptyCategoryShowsThatItHasNoPosts() {
        StubServer server = TestServer.start();
        Host host = TestServer.home();
        server.store.table("posts").removeIf(p -> p.get("type_id").getAsString().equals("5"));
        host.tap("论坛").tap("分类");
        host.await(() -> find(page(host, CATEGORY), "设计交流") != null);
        host.tap(find(page(host, CATEGORY), "设计交流"));
        host.await(() -> find(page(host, CATEGORY), "这里还没有帖子呦...") != null);
        assertNotNull(find(page(host, CATEGORY), "默认帖子排序"));
    }

    /** The view of the forum tab's page at this index. */
    static View page(Host host, int index) {
        ViewPager pager = (ViewPager) host.find("my_viewpager");
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) find(row.itemView, "message_text")).getText().toString();
    }

    /** The shown view under root with this id name or text. */
    static View find(View v, String idOrText) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((v.getId() >>> 24) != 0 && idOrText.equals(name(v))) {
            return v;
        }
        if (v instanceof TextView && idOrText.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null; // a view id made in code has no name
        }
    }

    /** Scrolls the list as far down as it goes, as a finger does. */
    static void scrollToEnd(Host host, RecyclerView list) {
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight());
            host.idle();
        }
    }

    /** Drags a finger down (dy > 0, pull to refresh) or up (dy < 0, pull to load more) on the view. */
    static void pull(Host host, View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        host.idle();
    }
}
