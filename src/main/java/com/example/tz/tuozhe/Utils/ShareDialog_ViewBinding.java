/*
 * Connects the four clickable views of ShareDialog to its onViewClicked method, and the
 * ButterKnife.bind call in the ShareDialog constructor resolves to this class. The constructor
 * finds each view by id, stores it in a field and attaches a debouncing listener. unbind later
 * detaches all four listeners and drops the references.
 */
package com.example.tz.tuozhe.Utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewShareWeixin;

  private View viewShareWeixinfriend;

  private View viewShareQqzone;

  private View viewFuzhi;

  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the dialog window's decor view as the search root, so setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. DebouncingOnClickListener
    // ignores a repeat click that arrives before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.view_share_weixin, "method 'onViewClicked'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_share_weixinfriend, "method 'onViewClicked'");
    viewShareWeixinfriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "method 'onViewClicked'");
    viewShareQqzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuzhi, "method 'onViewClicked'");
    viewFuzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating the teardown.
    // Setting each listener to null lets the views release the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareWeixinfriend.setOnClickListener(null);
    viewShareWeixinfriend = null;
    viewShareQqzone.setOnClickListener(null);
    viewShareQqzone = null;
    viewFuzhi.setOnClickListener(null);
    viewFuzhi = null;
  }
}
