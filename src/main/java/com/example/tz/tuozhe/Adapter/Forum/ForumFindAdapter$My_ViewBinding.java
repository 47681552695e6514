/*
 * Connects a ForumFindAdapter.My row holder to the views of its row and later disconnects it. The
 * constructor looks up ten views in the row by id and stores each one in the holder field of the
 * same name. unbind sets those fields back to null. Construction must come first, and unbind may
 * run only once per instance, because a second call finds target already null and throws.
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
import com.example.tz.tuozhe.Utils.MyTextView;

public class ForumFindAdapter$My_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ForumFindAdapter.My target;

  public ForumFindAdapter$My_ViewBinding(ForumFindAdapter.My target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class;
    // the quoted text names the field in that error.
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
  public void unbind() {
    ForumFindAdapter.My target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call to unbind fails at the check above.
    this.target = null;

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
