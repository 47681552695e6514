/*
 * Wires the views of one ForumCollectAdapter.My holder and releases them again. The constructor
 * looks up each of the ten row views by id and casts it to the type of its holder field. unbind
 * sets every field back to null and may run only once.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.MyTextView;

public class ForumCollectAdapter$My_ViewBinding implements Unbinder {
  private ForumCollectAdapter.My target;

  @UiThread
  public ForumCollectAdapter$My_ViewBinding(ForumCollectAdapter.My target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing from the row or its view has another type. A layout without any one of these ids
    // therefore fails here, at holder creation.
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", MyTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.image_llbox = Utils.findRequiredViewAsType(source, R.id.image_llbox, "field 'image_llbox'", ConstraintLayout.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", ImageView.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCollectAdapter.My target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.message_text = null;
    target.image = null;
    target.forum_recyclerview = null;
    target.image_llbox = null;
    target.head_image = null;
    target.name_time = null;
    target.collect_count = null;
    target.see_count = null;
    target.comment_count = null;
    target.message_box = null;
  }
}
