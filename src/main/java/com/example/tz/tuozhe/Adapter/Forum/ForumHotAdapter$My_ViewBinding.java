/*
 * Connects a ForumHotAdapter.My row holder to the ten views of its row and disconnects it again.
 * The constructor finds each view by id, checks its class and stores it in the holder field of the
 * same name, and unbind nulls those fields. unbind may run once, after construction; a second call
 * throws IllegalStateException.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumHotAdapter$My_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; the null check in unbind relies on this.
   */
  private ForumHotAdapter.My target;

  public ForumHotAdapter$My_ViewBinding(ForumHotAdapter.My target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another class,
    // and the message names the quoted field.
    target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
    target.text_box = Utils.findRequiredViewAsType(source, R.id.text_box, "field 'text_box'", RelativeLayout.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForumHotAdapter.My target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.top_text = null;
    target.text_box = null;
    target.message_text = null;
    target.forum_recyclerview = null;
    target.name_time = null;
    target.see_count = null;
    target.collect_count = null;
    target.comment_count = null;
    target.message_box = null;
    target.image = null;
  }
}
