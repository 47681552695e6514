package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.tz.tuozhe.shop.ShopFragmentTest.count;
import static com.example.tz.tuozhe.shop.ShopFragmentTest.mall;
import static org.junit.Assert.assertEquals;

/** The brands: the mall home's strip, the list of all brands, and a brand's goods in three orders. */
@RunWith(RobolectricTestRunner.class)
public class RmdbrandActivityTest {

    /** The name on the first goods tile of the brand's list. */
    static String first(Host host) {
        // Returns "" when position 0 has no holder yet, so await conditions keep polling instead
        // of throwing.
        RecyclerView list = (RecyclerView) host.find("design_recycler");
        RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(0);
        return tile == null ? "" : ((TextView) tile.itemView.findViewById(R.id.item_text_name)).getText().toString();
    }

    @Test
    public void brandTileListsTheBrandsGoodsSortedByPriceEitherWay() {
        Host host = mall(TestServer.home("1001"));
        RecyclerView strip = (RecyclerView) host.find("rey_rmdbrand");
        // The strip's first tile opens the brand 木作家居.
        host.tap(strip.getChildAt(0)).await(() -> host.top() instanceof RmdbrandActivity).awaitText("木作家居");
        // Eleven goods of the brand, ten to a page, as listed.
        host.await(() -> count(host, "design_recycler") == 10);
        assertEquals("北欧布艺沙发", first(host));
        host.tap("价格从高到低").await(() -> first(host).equals("意式头层牛皮沙发"));
        host.await(() -> count(host, "design_recycler") == 10);
        host.tap("价格从低到高").await(() -> first(host).equals("实木餐椅"));
        // Ascending price puts ￥399.00 before ￥459.00.
        host.await(() -> host.texts().contains("实木餐椅 | ￥399.00 | 极简吊灯 | ￥459.00"));
        // 默认 restores the first order seen.
        host.tap("默认").await(() -> first(host).equals("北欧布艺沙发"));
    }

    @Test
    public void allBrandsListsEveryBrandAndOpensOne() {
        Host host = mall(TestServer.home("1001"));
        host.tap("全部品牌").await(() -> host.top() instanceof AllRMDActivity).awaitText("静居软装");
        host.await(() -> host.texts().contains("全部品牌 | 木作家居 | 云朵家 | 懒懒生活 | 北境家具 | 原木工坊 | 静居软装 |"));
        host.tap("静居软装").await(() -> host.top() instanceof RmdbrandActivity).awaitText("软包双人床");
        host.await(() -> host.texts().contains("静居软装"));
        // 静居软装 has only two goods.
        host.await(() -> count(host, "design_recycler") == 2);
    }
}
