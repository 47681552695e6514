/*
 * Connects LinggankuDetailActivity's view fields to views found by id under a root view, and sends
 * taps on five of them to the activity's onViewClicked. The one-argument constructor searches the
 * window's decor view, so it must run after the activity has set its layout. unbind reverses the
 * work and may run only once: it clears the activity's fields and removes the listeners from the
 * five clickable views, which are kept in fields for that purpose.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class LinggankuDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private LinggankuDetailActivity target;

  /**
   * Each of these five fields holds one clickable view, assigned in the constructor, so unbind can
   * later remove its listener.
   */
  private View view2131296952;

  private View view2131296955;

  private View view2131296953;

  private View view2131296954;

  private View view2131296951;

  public LinggankuDetailActivity_ViewBinding(LinggankuDetailActivity target) {
    // Uses the window's decor view as the search root, so any id inside the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public LinggankuDetailActivity_ViewBinding(final LinggankuDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPager'", ViewPager.class);
    // Fails with the quoted description when the id is missing under source, so a missing view
    // does not leave the field null.
    view = Utils.findRequiredView(source, R.id.lingganku_down, "field 'linggankuDown' and method 'onViewClicked'");
    target.linggankuDown = Utils.castView(view, R.id.lingganku_down, "field 'linggankuDown'", ImageView.class);
    view2131296952 = view;
    // All five listeners forward to the same onViewClicked, which has to tell the taps apart by
    // the view passed in. The debouncing listener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_yuanwenlianjie, "field 'linggankuYuanwenlianjie' and method 'onViewClicked'");
    target.linggankuYuanwenlianjie = Utils.castView(view, R.id.lingganku_yuanwenlianjie, "field 'linggankuYuanwenlianjie'", TextView.class);
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_share, "field 'linggankuShare' and method 'onViewClicked'");
    target.linggankuShare = Utils.castView(view, R.id.lingganku_share, "field 'linggankuShare'", ImageView.class);
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_shoucang, "field 'linggankuShoucang' and method 'onViewClicked'");
    target.linggankuShoucang = Utils.castView(view, R.id.lingganku_shoucang, "field 'linggankuShoucang'", ImageView.class);
    view2131296954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_comment, "field 'linggankuComment' and method 'onViewClicked'");
    target.linggankuComment = Utils.castView(view, R.id.lingganku_comment, "field 'linggankuComment'", ImageView.class);
    view2131296951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two count labels have no click handler, so unlike the five views above they need no
    // extra field.
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.shoucangCount = Utils.findRequiredViewAsType(source, R.id.shoucang_count, "field 'shoucangCount'", TextView.class);
  }

  @Override
  public void unbind() {
    LinggankuDetailActivity target = this.target;
    // target also serves as the bound flag: a second unbind finds null and throws instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.linggankuDown = null;
    target.linggankuYuanwenlianjie = null;
    target.linggankuShare = null;
    target.linggankuShoucang = null;
    target.linggankuComment = null;
    target.commentCount = null;
    target.shoucangCount = null;

    // Removing each listener drops the anonymous class that holds the activity, and then the view
    // reference itself is released.
    view2131296952.setOnClickListener(null);
    view2131296952 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;
    view2131296954.setOnClickListener(null);
    view2131296954 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
  }
}
