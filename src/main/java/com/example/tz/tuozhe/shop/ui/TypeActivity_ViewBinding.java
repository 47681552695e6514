/*
 * Connects TypeActivity's annotated fields to the views in its layout and wires the three
 * clickable bars to onViewClicked; unbind reverses both. The constructor must run after the
 * content view is set, since every lookup is required and fails when a view is missing.
 */
package com.example.tz.tuozhe.shop.ui;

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

public class TypeActivity_ViewBinding implements Unbinder {
  private TypeActivity target;

  private View view2131296443;

  private View view2131296444;

  private View view2131297002;

  @UiThread
  public TypeActivity_ViewBinding(TypeActivity target) {
    // The single-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeActivity_ViewBinding(final TypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException if the id is absent or the view is
    // not of the given class.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.ll_box1 = Utils.findRequiredViewAsType(source, R.id.ll_box1, "field 'll_box1'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.begoodat, "field 'begoodat' and method 'onViewClicked'");
    target.begoodat = Utils.castView(view, R.id.begoodat, "field 'begoodat'", RelativeLayout.class);
    // The view is kept in this field so unbind can remove the listener installed next.
    view2131296443 = view;
    // The debouncing listener filters rapid repeat clicks, then forwards the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.spaseSele = Utils.findRequiredViewAsType(source, R.id.spase_sele, "field 'spaseSele'", TextView.class);
    View view1 = Utils.findRequiredView(source, R.id.begoodat2, "field 'begoodat2' and method 'onViewClicked'");
    target.begoodat2 = Utils.castView(view1, R.id.begoodat2, "field 'begoodat2'", RelativeLayout.class);
    view2131296444 = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.paixuSe = Utils.findRequiredViewAsType(source, R.id.paixu_se, "field 'paixuSe'", TextView.class);
    View view2 = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view2, R.id.location, "field 'location'", RelativeLayout.class);
    view2131297002 = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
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
    TypeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.address = null;
    target.ll_box1 = null;
    target.begoodat = null;
    target.spaseSele = null;
    target.begoodat2 = null;
    target.paixuSe = null;
    target.location = null;
    target.designRecycler = null;
    target.smartrefreshlayput = null;

    // Removing the listeners releases their reference to the activity as well as the views.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297002.setOnClickListener(null);
    view2131297002 = null;
  }
}
