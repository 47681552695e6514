/*
 * ButterKnife binding for ShopCarOrderAdapter.VH. The constructor finds each required child view
 * by id in the row and stores it in the matching holder field. unbind nulls those fields and
 * releases the holder, and it may run only once.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ShopCarOrderAdapter$VH_ViewBinding implements Unbinder {
  private ShopCarOrderAdapter.VH target;

  public ShopCarOrderAdapter$VH_ViewBinding(ShopCarOrderAdapter.VH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name goes into the message.
    target.itemImageSrc = Utils.findRequiredViewAsType(source, R.id.item_image_src, "field 'itemImageSrc'", ImageView.class);
    target.itemTextName = Utils.findRequiredViewAsType(source, R.id.item_text_name, "field 'itemTextName'", TextView.class);
    target.itemTextKuanshi = Utils.findRequiredViewAsType(source, R.id.item_text_kuanshi, "field 'itemTextKuanshi'", TextView.class);
    target.itemTextGuige = Utils.findRequiredViewAsType(source, R.id.item_text_guige, "field 'itemTextGuige'", TextView.class);
    target.itemTextPrice = Utils.findRequiredViewAsType(source, R.id.item_text_price, "field 'itemTextPrice'", TextView.class);
    target.textShopNum = Utils.findRequiredViewAsType(source, R.id.text_shop_num, "field 'textShopNum'", TextView.class);
    target.editLiuyan = Utils.findRequiredViewAsType(source, R.id.edit_liuyan, "field 'editLiuyan'", EditText.class);
    target.textPriceTatal = Utils.findRequiredViewAsType(source, R.id.text_price_tatal, "field 'textPriceTatal'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopCarOrderAdapter.VH target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the instance no longer refers to the
    // holder.
    this.target = null;

    target.itemImageSrc = null;
    target.itemTextName = null;
    target.itemTextKuanshi = null;
    target.itemTextGuige = null;
    target.itemTextPrice = null;
    target.textShopNum = null;
    target.editLiuyan = null;
    target.textPriceTatal = null;
  }
}
