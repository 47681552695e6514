/*
 * Looks up the seven views of one goods row and stores them on the AAdapter.VH fields, and unbind
 * clears them again. ButterKnife.bind in AAdapter.VH reaches this class by the holder's binary
 * name plus _ViewBinding, so the class name must keep that exact form.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class AAdapter$VH_ViewBinding implements Unbinder {
  private AAdapter.VH target;

  public AAdapter$VH_ViewBinding(AAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // so the row layout must contain all seven ids.
    target.itemImageSrc = Utils.findRequiredViewAsType(source, R.id.item_image_src, "field 'itemImageSrc'", ImageView.class);
    target.textOrderPrice = Utils.findRequiredViewAsType(source, R.id.text_order_price, "field 'textOrderPrice'", TextView.class);
    target.textOrderName = Utils.findRequiredViewAsType(source, R.id.text_order_name, "field 'textOrderName'", TextView.class);
    target.textOrderNum = Utils.findRequiredViewAsType(source, R.id.text_order_num, "field 'textOrderNum'", TextView.class);
    target.textOrderType = Utils.findRequiredViewAsType(source, R.id.text_order_type, "field 'textOrderType'", TextView.class);
    target.textOrderStatus = Utils.findRequiredViewAsType(source, R.id.text_order_status, "field 'textOrderStatus'", TextView.class);
    target.textOrderTotal = Utils.findRequiredViewAsType(source, R.id.text_order_total, "field 'textOrderTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    AAdapter.VH target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageSrc = null;
    target.textOrderPrice = null;
    target.textOrderName = null;
    target.textOrderNum = null;
    target.textOrderType = null;
    target.textOrderStatus = null;
    target.textOrderTotal = null;
  }
}
