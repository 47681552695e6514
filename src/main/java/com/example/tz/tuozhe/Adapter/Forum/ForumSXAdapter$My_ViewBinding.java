/*
 * Binds each view field of the forum list row holder to its view in the row layout and clears
 * those fields again on unbind. The constructor looks up every field by resource id in the given
 * row view. A missing view, or one of the wrong class, fails with a message naming the field.
 * unbind may run once per binding; a second call throws because the stored target is already null.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumSXAdapter$My_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private ForumSXAdapter.My target;

  public ForumSXAdapter$My_ViewBinding(ForumSXAdapter.My target, View source) {
    this.target = target;

    // The two divider lines are looked up as plain Views, while the other fields go through
    // findRequiredViewAsType, which also checks the view's class against the field's type.
    target.san_line = Utils.findRequiredView(source, R.id.san_line, "field 'san_line'");
    target.paixu_zi = Utils.findRequiredViewAsType(source, R.id.paixu_zi, "field 'paixu_zi'", TextView.class);
    target.paixu = Utils.findRequiredViewAsType(source, R.id.paixu, "field 'paixu'", TextView.class);
    target.yi_line = Utils.findRequiredView(source, R.id.yi_line, "field 'yi_line'");
    target.xuan_box = Utils.findRequiredViewAsType(source, R.id.xuan_box, "field 'xuan_box'", RelativeLayout.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.layout_image = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layout_image'", ConstraintLayout.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
    target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.queshen = Utils.findRequiredViewAsType(source, R.id.queshen, "field 'queshen'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForumSXAdapter.My target = this.target;
    // Guards against a double unbind, so fields of a holder that is already cleared are not
    // touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder is no longer held by
    // this binding even while clearing is in progress.
    this.target = null;

    // Nulling every field releases the holder's references to the row's views once the row is no
    // longer used.
    target.san_line = null;
    target.paixu_zi = null;
    target.paixu = null;
    target.yi_line = null;
    target.xuan_box = null;
    target.message_text = null;
    target.image = null;
    target.forum_recyclerview = null;
    target.layout_image = null;
    target.name_time = null;
    target.collect_count = null;
    target.see_count = null;
    target.comment_count = null;
    target.message_box = null;
    target.tu = null;
    target.text1 = null;
    target.queshen = null;
  }
}
