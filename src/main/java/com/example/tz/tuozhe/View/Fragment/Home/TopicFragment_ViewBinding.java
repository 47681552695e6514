/*
 * Connects TopicFragment's two view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if no view with that id exists in source.
    target.design_recycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'design_recycler'", RecyclerView.class);
    target.smartrefreshlayput = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayput, "field 'smartrefreshlayput'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.design_recycler = null;
    target.smartrefreshlayput = null;
  }
}
