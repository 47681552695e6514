package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

/**
 * Binds the views of AllRMDActivity; every id must exist in the layout or binding throws.
 */
public class AllRMDActivity_ViewBinding implements Unbinder {
  private AllRMDActivity target;

  public AllRMDActivity_ViewBinding(AllRMDActivity target) {
    // Binds against the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public AllRMDActivity_ViewBinding(AllRMDActivity target, View source) {
    this.target = target;

    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.designRecycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'designRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllRMDActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds none of its views after unbind.
    target.actTitle = null;
    target.designRecycler = null;
  }
}
