/*
 * Binds WuliuActivity's four annotated views from its layout and clears them again in unbind.
 * There are no click handlers, so there are no listeners to remove.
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

public class WuliuActivity_ViewBinding implements Unbinder {
  private WuliuActivity target;

  @UiThread
  public WuliuActivity_ViewBinding(WuliuActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WuliuActivity_ViewBinding(WuliuActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view makes binding throw.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.kuaidinum = Utils.findRequiredViewAsType(source, R.id.kuaidinum, "field 'kuaidinum'", TextView.class);
    target.kuaidicom = Utils.findRequiredViewAsType(source, R.id.kuaidicom, "field 'kuaidicom'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuliuActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.kuaidinum = null;
    target.kuaidicom = null;
    target.recycler = null;
  }
}
