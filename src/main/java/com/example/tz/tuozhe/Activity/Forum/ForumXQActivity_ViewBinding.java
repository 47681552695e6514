/*
 * Looks up the views of a ForumXQActivity by resource id and assigns them to its fields, then
 * clears those fields again on unbind. Each typed lookup fails at bind time if the id is absent or
 * the view has another type, so the layout and the fields must stay in step.
 */
package com.example.tz.tuozhe.Activity.Forum;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumXQActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; null afterwards marks the bindings as cleared.
   */
  private ForumXQActivity target;

  public ForumXQActivity_ViewBinding(ForumXQActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForumXQActivity_ViewBinding(ForumXQActivity target, View source) {
    this.target = target;

    target.act_title = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'act_title'", TextView.class);
    // Field name and id differ here (attention comes from guanzhu, and below collect comes from
    // collect_count); renaming either side must keep this pairing.
    target.attention = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'attention'", TextView.class);
    target.forum_xq_webview = Utils.findRequiredViewAsType(source, R.id.forum_xq_webview, "field 'forum_xq_webview'", WebView.class);
    // Bound as a plain View, so no type check applies to line_z.
    target.line_z = Utils.findRequiredView(source, R.id.line_z, "field 'line_z'");
    target.pinglun_ed = Utils.findRequiredViewAsType(source, R.id.pinglun_ed, "field 'pinglun_ed'", TextView.class);
    target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
    target.collect_image = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collect_image'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect'", TextView.class);
    target.detail_comment = Utils.findRequiredViewAsType(source, R.id.detail_comment, "field 'detail_comment'", ImageView.class);
    target.detail_comment_num = Utils.findRequiredViewAsType(source, R.id.detail_comment_num, "field 'detail_comment_num'", TextView.class);
    target.rl_box = Utils.findRequiredViewAsType(source, R.id.rl_box, "field 'rl_box'", RelativeLayout.class);
    target.wei_login = Utils.findRequiredViewAsType(source, R.id.wei_login, "field 'wei_login'", TextView.class);
    target.activity_forum_xq = Utils.findRequiredViewAsType(source, R.id.activity_forum_xq, "field 'activity_forum_xq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForumXQActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object holds no reference to the activity once unbind
    // returns.
    this.target = null;

    target.act_title = null;
    target.attention = null;
    target.forum_xq_webview = null;
    target.line_z = null;
    target.pinglun_ed = null;
    target.detail_share = null;
    target.collect_image = null;
    target.collect = null;
    target.detail_comment = null;
    target.detail_comment_num = null;
    target.rl_box = null;
    target.wei_login = null;
    target.activity_forum_xq = null;
  }
}
