/*
 * Finds each view the fragment needs by id and stores it in the fragment's field, throwing if a
 * view is missing or has the wrong type. It also routes clicks on the recommend heading to
 * onViewClicked. unbind reverses this by clearing the fields and the listener, and a second call
 * to unbind throws.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.jude.rollviewpager.RollPagerView;

public class Case_Video_Fragment_ViewBinding implements Unbinder {
  private Case_Video_Fragment target;

  /**
   * The clicked view is kept so that unbind can remove its listener.
   */
  private View textTuijianView;

  @UiThread
  public Case_Video_Fragment_ViewBinding(final Case_Video_Fragment target, View source) {
    this.target = target;

    View view;
    target.mBannerLunbo = Utils.findRequiredViewAsType(source, R.id.banner_lunbo, "field 'mBannerLunbo'", RollPagerView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", CardView.class);
    target.mLayoutBanner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'mLayoutBanner'", ConstraintLayout.class);
    // A single lookup serves both the field and the click handler, so its error message names
    // both.
    view = Utils.findRequiredView(source, R.id.text_tuijian, "field 'textTuijian' and method 'onViewClicked'");
    target.textTuijian = Utils.castView(view, R.id.text_tuijian, "field 'textTuijian'", TextView.class);
    textTuijianView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerTuijian = Utils.findRequiredViewAsType(source, R.id.recycler_tuijian, "field 'recyclerTuijian'", RecyclerView.class);
    target.match = Utils.findRequiredViewAsType(source, R.id.match, "field 'match'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Case_Video_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail the null check above.
    this.target = null;

    target.mBannerLunbo = null;
    target.mCard = null;
    target.mLayoutBanner = null;
    target.textTuijian = null;
    target.recyclerTuijian = null;
    target.match = null;

    textTuijianView.setOnClickListener(null);
    textTuijianView = null;
  }
}
