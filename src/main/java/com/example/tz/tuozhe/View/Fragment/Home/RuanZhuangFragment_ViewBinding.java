/*
 * Connects RuanZhuangFragment's view fields to views found by id in the inflated layout, and
 * routes clicks on begoodat and begoodat2 to onViewClicked. unbind later clears those fields and
 * listeners.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RuanZhuangFragment_ViewBinding implements Unbinder {
  private RuanZhuangFragment target;

  private View view2131296443;

  private View view2131296444;

  @UiThread
  public RuanZhuangFragment_ViewBinding(final RuanZhuangFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and names
    // the field in the message.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // The ll_box id fills the field ll_box1.
    target.ll_box1 = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box1'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.begoodat, "field 'begoodat' and method 'onViewClicked'");
    target.begoodat = Utils.castView(view, R.id.begoodat, "field 'begoodat'", RelativeLayout.class);
    // The clicked view is kept so unbind can remove its listener.
    view2131296443 = view;
    // The listener passes the view to onViewClicked, whose switch on the view id tells the two
    // buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spaseSele = Utils.findRequiredViewAsType(source, R.id.spase_sele, "field 'spaseSele'", TextView.class);
    view = Utils.findRequiredView(source, R.id.begoodat2, "field 'begoodat2' and method 'onViewClicked'");
    target.begoodat2 = Utils.castView(view, R.id.begoodat2, "field 'begoodat2'", RelativeLayout.class);
    view2131296444 = view;
    // Same forwarding for begoodat2, which shares the single onViewClicked handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.designRecycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'designRecycler'", RecyclerView.class);
    target.smartrefreshlayput = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayput, "field 'smartrefreshlayput'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuanZhuangFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets its null checks on smartrefreshlayput detect the
    // cleared state.
    target.address = null;
    target.ll_box1 = null;
    target.begoodat = null;
    target.spaseSele = null;
    target.begoodat2 = null;
    target.designRecycler = null;
    target.smartrefreshlayput = null;

    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
