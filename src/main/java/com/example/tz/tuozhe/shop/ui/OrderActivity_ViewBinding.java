/*
 * Binds OrderActivity's title, list and refresh-layout fields to views found by id, and sets them
 * back to null on unbind. A second unbind throws, because the first one nulls target.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view as the root, so each id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Throws with the given field description if the layout has no view of that id or the view has
    // the wrong type.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.designRecycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'designRecycler'", RecyclerView.class);
    target.smartrefreshlayput = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayput, "field 'smartrefreshlayput'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.designRecycler = null;
    target.smartrefreshlayput = null;
  }
}
