/*
 * Wires OrderPayActivity's fourteen view fields to views found by id and routes clicks on seven of
 * them to its onViewClicked. The constructor looks up each view under the source root. It also
 * keeps the clickable views in this class's own fields so unbind can remove their listeners.
 * unbind nulls the activity's fields, detaches the listeners and drops its own references. Because
 * target is nulled first, a second call throws.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  /**
   * Kept only so unbind can clear the click listener set on this view.
   */
  private View textPayView;
  private View textAddressEmptyView;
  private View layoutAddressView;
  private View radiobuttonZhifubaoView;
  private View relaAlipayView;
  private View radiobuttonWeixinView;
  private View relaWechatpayView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    // findRequiredView throws with the given description if the id is missing, and castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.text_pay, "field 'textPay' and method 'onViewClicked'");
    target.textPay = Utils.castView(view, R.id.text_pay, "field 'textPay'", TextView.class);
    textPayView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's posted
    // re-enable has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
    // Display-only fields are bound with findRequiredViewAsType and get no listener.
    target.textPriceTatal = Utils.findRequiredViewAsType(source, R.id.text_price_tatal, "field 'textPriceTatal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_address_empty, "field 'textAddressEmpty' and method 'onViewClicked'");
    target.textAddressEmpty = Utils.castView(view, R.id.text_address_empty, "field 'textAddressEmpty'", TextView.class);
    textAddressEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textAddressName = Utils.findRequiredViewAsType(source, R.id.text_address_name, "field 'textAddressName'", TextView.class);
    target.textAddressLocation = Utils.findRequiredViewAsType(source, R.id.text_address_location, "field 'textAddressLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'onViewClicked'");
    target.layoutAddress = Utils.castView(view, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    layoutAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.designRecycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'designRecycler'", RecyclerView.class);
    // The radio button and its row both get the same handler, which selects the payment type.
    view = Utils.findRequiredView(source, R.id.radiobutton_zhifubao, "field 'radiobuttonZhifubao' and method 'onViewClicked'");
    target.radiobuttonZhifubao = Utils.castView(view, R.id.radiobutton_zhifubao, "field 'radiobuttonZhifubao'", RadioButton.class);
    radiobuttonZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zhifubao = Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'zhifubao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_alipay, "field 'relaAlipay' and method 'onViewClicked'");
    target.relaAlipay = Utils.castView(view, R.id.rela_alipay, "field 'relaAlipay'", LinearLayout.class);
    relaAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radiobutton_weixin, "field 'radiobuttonWeixin' and method 'onViewClicked'");
    target.radiobuttonWeixin = Utils.castView(view, R.id.radiobutton_weixin, "field 'radiobuttonWeixin'", RadioButton.class);
    radiobuttonWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weixn = Utils.findRequiredViewAsType(source, R.id.weixn, "field 'weixn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rela_wechatpay, "field 'relaWechatpay' and method 'onViewClicked'");
    target.relaWechatpay = Utils.castView(view, R.id.rela_wechatpay, "field 'relaWechatpay'", LinearLayout.class);
    relaWechatpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // Clearing target before the fields means a repeated unbind fails here instead of touching
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.textPay = null;
    target.textPriceTatal = null;
    target.textAddressEmpty = null;
    target.textAddressName = null;
    target.textAddressLocation = null;
    target.layoutAddress = null;
    target.designRecycler = null;
    target.radiobuttonZhifubao = null;
    target.zhifubao = null;
    target.relaAlipay = null;
    target.radiobuttonWeixin = null;
    target.weixn = null;
    target.relaWechatpay = null;

    // Removing the listeners drops the views' references, through the anonymous listeners, to the
    // activity.
    textPayView.setOnClickListener(null);
    textPayView = null;
    textAddressEmptyView.setOnClickListener(null);
    textAddressEmptyView = null;
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    radiobuttonZhifubaoView.setOnClickListener(null);
    radiobuttonZhifubaoView = null;
    relaAlipayView.setOnClickListener(null);
    relaAlipayView = null;
    radiobuttonWeixinView.setOnClickListener(null);
    radiobuttonWeixinView = null;
    relaWechatpayView.setOnClickListener(null);
    relaWechatpayView = null;
  }
}
