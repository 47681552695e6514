/*
 * ButterKnife binding for AddressActivity. It looks up four views by id, stores them in the
 * activity's fields, and routes clicks on text_add_address and share to onViewClicked. The views
 * that carry listeners are kept here so unbind can detach them. unbind clears the activity fields
 * and the listeners, and may run only once.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View textAddAddressView;

  private View shareView;

  public AddressActivity_ViewBinding(AddressActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch fails at bind time.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.addressRecycler = Utils.findRequiredViewAsType(source, R.id.address_recycler, "field 'addressRecycler'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.text_add_address, "field 'textAddAddress' and method 'onViewClicked'");
    target.textAddAddress = Utils.castView(view, R.id.text_add_address, "field 'textAddAddress'", TextView.class);
    textAddAddressView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", LinearLayout.class);
    // The share view has no field in the activity; it is kept only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // target is nulled first, so a second call finds null and throws instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.addressRecycler = null;
    target.textAddAddress = null;
    target.layoutEmpty = null;

    textAddAddressView.setOnClickListener(null);
    textAddAddressView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
