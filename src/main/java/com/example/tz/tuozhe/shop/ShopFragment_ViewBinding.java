/*
 * Fills ShopFragment's eight annotated view fields by looking up their ids in the inflated view,
 * and clears them again in unbind. Each lookup requires the view to exist with the stated type.
 * unbind works once; a second call throws because target has already been set to null.
 */
package com.example.tz.tuozhe.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.jude.rollviewpager.RollPagerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; it doubles as the marker that bindings have been
   * cleared.
   */
  private ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a required view is missing or has the
    // wrong type.
    target.imgShopCar = Utils.findRequiredViewAsType(source, R.id.img_shop_car, "field 'imgShopCar'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.layout_order = Utils.findRequiredViewAsType(source, R.id.layout_order, "field 'layout_order'", RelativeLayout.class);
    target.rey_type = Utils.findRequiredViewAsType(source, R.id.rey_type, "field 'rey_type'", RecyclerView.class);
    target.rey_rmdbrand = Utils.findRequiredViewAsType(source, R.id.rey_rmdbrand, "field 'rey_rmdbrand'", RecyclerView.class);
    target.rey_recommend = Utils.findRequiredViewAsType(source, R.id.rey_recommend, "field 'rey_recommend'", RecyclerView.class);
    target.toload = Utils.findRequiredViewAsType(source, R.id.toload, "field 'toload'", SmartRefreshLayout.class);
    target.mall_banner_layout = Utils.findRequiredViewAsType(source, R.id.mall_banner_layout, "field 'mall_banner_layout'", RollPagerView.class);
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // A second call to unbind fails here instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, ShopFragment's goods callbacks see toload as null and skip
    // stopping the spinners.
    target.imgShopCar = null;
    target.search = null;
    target.layout_order = null;
    target.rey_type = null;
    target.rey_rmdbrand = null;
    target.rey_recommend = null;
    target.toload = null;
    target.mall_banner_layout = null;
  }
}
