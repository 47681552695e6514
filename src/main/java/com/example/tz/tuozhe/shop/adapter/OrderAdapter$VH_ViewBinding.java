/*
 * Finds the order number text, delete icon, nested goods list and root layout of an order row and
 * stores them on OrderAdapter.VH. Unbind sets them back to null and may run only once.
 */
package com.example.tz.tuozhe.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class OrderAdapter$VH_ViewBinding implements Unbinder {
  private OrderAdapter.VH target;

  public OrderAdapter$VH_ViewBinding(OrderAdapter.VH target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes it throw, so the
    // shop_order layout must hold all four views.
    target.text_orer_id = Utils.findRequiredViewAsType(source, R.id.text_orer_id, "field 'text_orer_id'", TextView.class);
    target.img_order_del = Utils.findRequiredViewAsType(source, R.id.img_order_del, "field 'img_order_del'", ImageView.class);
    target.rey = Utils.findRequiredViewAsType(source, R.id.rey, "field 'rey'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_orer_id = null;
    target.img_order_del = null;
    target.rey = null;
    target.main = null;
  }
}
