package com.example.tz.tuozhe.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds views and clicks for TopicDetailActivity; every id must exist in the layout or binding
 * throws.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  /**
   * The clicked views are kept here because unbind nulls the target's fields before it removes the
   * listeners.
   */
  private View shareView;

  private View pinglunEdView;

  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    // share and pinglun_ed both call onViewClicked, so that method must tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.toload = Utils.findRequiredViewAsType(source, R.id.toload, "field 'toload'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.pinglun_ed, "field 'pinglunEd' and method 'onViewClicked'");
    // castView checks the type, so pinglun_ed must be a TextView or a subclass of it.
    target.pinglunEd = Utils.castView(view, R.id.pinglun_ed, "field 'pinglunEd'", TextView.class);
    pinglunEdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.share = null;
    target.recyclerView = null;
    target.toload = null;
    target.pinglunEd = null;
    target.send = null;

    // The listeners are removed through the kept views, since target.share and target.pinglunEd
    // are already null.
    shareView.setOnClickListener(null);
    shareView = null;
    pinglunEdView.setOnClickListener(null);
    pinglunEdView = null;
  }
}
