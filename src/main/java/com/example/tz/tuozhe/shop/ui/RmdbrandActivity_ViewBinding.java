/*
 * Looks up the four views that RmdbrandActivity uses and stores them into its fields, then clears
 * them again on unbind. The one-argument constructor uses the activity's decor view as the root
 * for the lookups. Each lookup fails with an error naming the field if the view is missing or has
 * another type. unbind may run only once: target is set to null on the first call, so a second
 * call throws.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RmdbrandActivity_ViewBinding implements Unbinder {
  private RmdbrandActivity target;

  @UiThread
  public RmdbrandActivity_ViewBinding(RmdbrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RmdbrandActivity_ViewBinding(RmdbrandActivity target, View source) {
    this.target = target;

    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.rg_paixu = Utils.findRequiredViewAsType(source, R.id.rg_paixu, "field 'rg_paixu'", RadioGroup.class);
    target.designRecycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'designRecycler'", RecyclerView.class);
    target.smartrefreshlayput = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayput, "field 'smartrefreshlayput'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RmdbrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind fail the check above.
    this.target = null;

    target.actTitle = null;
    target.rg_paixu = null;
    target.designRecycler = null;
    target.smartrefreshlayput = null;
  }
}
