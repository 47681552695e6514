package com.example.tz.tuozhe.View.Fragment.Home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

/**
 * Binds views and clicks for KeChengActivity; every id must exist in the layout or binding throws.
 */
public class KeChengActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private KeChengActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View shareView;

  private View payView;

  private View detailView;

  public KeChengActivity_ViewBinding(KeChengActivity target) {
    // Binds against the whole window, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public KeChengActivity_ViewBinding(final KeChengActivity target, View source) {
    this.target = target;

    View view;
    // castView and findRequiredViewAsType also throw when the view is not of the field's type.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    // Debouncing drops further clicks until the next main-thread pass, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // share, pay and detail all call onViewClicked, which must tell them apart by the view's
        // id.
        target.onViewClicked(p0);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onViewClicked'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "field 'detail' and method 'onViewClicked'");
    target.detail = Utils.castView(view, R.id.detail, "field 'detail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    KeChengActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above.
    this.target = null;

    // Clears the fields, so the activity stops holding the views.
    target.actTitle = null;
    target.share = null;
    target.webview = null;
    target.pay = null;
    target.detail = null;
    target.layout = null;

    // Removes the listeners, so the views stop holding the target through them.
    shareView.setOnClickListener(null);
    shareView = null;
    payView.setOnClickListener(null);
    payView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
