package com.example.tz.tuozhe.shop.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.ywp.addresspickerlib.AddressPickerView;

/**
 * Binds views and clicks for AddAddressActivity; every id must exist in the layout or binding
 * throws.
 */
public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View edAddressView;

  private View textAddAddressView;

  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Binds against the whole window, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    // Found first as a plain View, so one lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.ed_address, "field 'edAddress' and method 'onViewClicked'");
    target.edAddress = Utils.castView(view, R.id.ed_address, "field 'edAddress'", TextView.class);
    edAddressView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same method, which must tell them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.edLocation = Utils.findRequiredViewAsType(source, R.id.ed_location, "field 'edLocation'", EditText.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_add_address, "field 'textAddAddress' and method 'onViewClicked'");
    target.textAddAddress = Utils.castView(view, R.id.text_add_address, "field 'textAddAddress'", TextView.class);
    textAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.apvAddress = Utils.findRequiredViewAsType(source, R.id.apv_address, "field 'apvAddress'", AddressPickerView.class);
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.edName = null;
    target.edPhone = null;
    target.edAddress = null;
    target.edLocation = null;
    target.cbAll = null;
    target.textAddAddress = null;
    target.apvAddress = null;

    // Listeners are cleared so the views no longer hold the activity.
    edAddressView.setOnClickListener(null);
    edAddressView = null;
    textAddAddressView.setOnClickListener(null);
    textAddAddressView = null;
  }
}
