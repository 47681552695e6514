/*
 * ButterKnife binding for PaySuccessActivity: the constructor finds each annotated view in the
 * source view, assigns it to the activity's field, and wires btn1 and btn2 to onViewClicked
 * through debouncing listeners. unbind reverses this by clearing the fields and click listeners,
 * and can succeed once.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

/**
 * Keeps the target and the two clickable views so that unbind can detach the listeners set here.
 */
public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View btn2View;
  private View btn1View;

  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // The one-argument form binds against the activity's decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is not in the layout, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", TextView.class);
    btn2View = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", TextView.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'textStatus'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textAddressName = Utils.findRequiredViewAsType(source, R.id.text_address_name, "field 'textAddressName'", TextView.class);
    target.textAddressLocation = Utils.findRequiredViewAsType(source, R.id.text_address_location, "field 'textAddressLocation'", TextView.class);
    target.rey = Utils.findRequiredViewAsType(source, R.id.rey, "field 'rey'", RecyclerView.class);
    target.textPayType = Utils.findRequiredViewAsType(source, R.id.text_pay_type, "field 'textPayType'", TextView.class);
    target.textPayNo = Utils.findRequiredViewAsType(source, R.id.text_pay_no, "field 'textPayNo'", TextView.class);
    target.textPayTime = Utils.findRequiredViewAsType(source, R.id.text_pay_time, "field 'textPayTime'", TextView.class);
    target.textPeisong = Utils.findRequiredViewAsType(source, R.id.text_peisong, "field 'textPeisong'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.yunfei = Utils.findRequiredViewAsType(source, R.id.yunfei, "field 'yunfei'", TextView.class);
    target.shifukan = Utils.findRequiredViewAsType(source, R.id.shifukan, "field 'shifukan'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.btn2 = null;
    target.btn1 = null;
    target.textStatus = null;
    target.textTime = null;
    target.textAddressName = null;
    target.textAddressLocation = null;
    target.rey = null;
    target.textPayType = null;
    target.textPayNo = null;
    target.textPayTime = null;
    target.textPeisong = null;
    target.total = null;
    target.yunfei = null;
    target.shifukan = null;

    // Listeners are removed so the views stop referring to the binding and through it to the
    // activity.
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
  }
}
