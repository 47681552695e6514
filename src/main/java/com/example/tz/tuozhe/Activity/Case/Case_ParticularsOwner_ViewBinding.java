/*
 * Binds the views of a Case_ParticularsOwner screen to its fields and releases them again. The
 * constructor looks up each view by resource id under the given root and assigns it to the
 * matching target field, casting it to the named class where one is given. unbind sets each of
 * those fields back to null. Construction must happen after the layout is set, and unbind may be
 * called only once per binding.
 */
package com.example.tz.tuozhe.Activity.Case;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.tuozhe.R;

public class Case_ParticularsOwner_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are filled; unbind sets this reference to null to mark the binding as
   * cleared.
   */
  private Case_ParticularsOwner target;

  public Case_ParticularsOwner_ViewBinding(Case_ParticularsOwner target) {
    // Uses the window's decor view as the root, so setContentView must already have run, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public Case_ParticularsOwner_ViewBinding(Case_ParticularsOwner target, View source) {
    this.target = target;

    // The required lookups throw when the id is absent under source, and the quoted field
    // description names the missing field in the message; the AsType variant also casts the view
    // to the given class.
    target.jc_video = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'jc_video'", AliyunVodPlayerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'webView'", WebView.class);
    // line_z, title_lan and layout_pay are bound as plain View, without a cast.
    target.line_z = Utils.findRequiredView(source, R.id.line_z, "field 'line_z'");
    target.pinglun_ed = Utils.findRequiredViewAsType(source, R.id.pinglun_ed, "field 'pinglun_ed'", TextView.class);
    target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
    target.collect_image = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collect_image'", ImageView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.detail_comment = Utils.findRequiredViewAsType(source, R.id.detail_comment, "field 'detail_comment'", ImageView.class);
    target.detail_comment_num = Utils.findRequiredViewAsType(source, R.id.detail_comment_num, "field 'detail_comment_num'", TextView.class);
    target.like_comment_box = Utils.findRequiredViewAsType(source, R.id.like_comment_box, "field 'like_comment_box'", RelativeLayout.class);
    target.wei_login = Utils.findRequiredViewAsType(source, R.id.wei_login, "field 'wei_login'", TextView.class);
    // Field and id names differ here: attention is bound to R.id.guanzhu, just as webView is bound
    // to R.id.my_webview.
    target.attention = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'attention'", TextView.class);
    target.act_title = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'act_title'", TextView.class);
    target.title_lan = Utils.findRequiredView(source, R.id.title_lan, "field 'title_lan'");
    target.layout_pay = Utils.findRequiredView(source, R.id.layout_pay, "field 'layout_pay'");
    target.art_title = Utils.findRequiredViewAsType(source, R.id.art_title, "field 'art_title'", TextView.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", ImageView.class);
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.rl_maxbox = Utils.findRequiredViewAsType(source, R.id.rl_maxbox, "field 'rl_maxbox'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Case_ParticularsOwner target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // screen.
    this.target = null;

    // Nulling the fields drops the screen's references to its views, so they can be released even
    // while the screen object is still referenced.
    target.jc_video = null;
    target.webView = null;
    target.line_z = null;
    target.pinglun_ed = null;
    target.detail_share = null;
    target.collect_image = null;
    target.collect_count = null;
    target.detail_comment = null;
    target.detail_comment_num = null;
    target.like_comment_box = null;
    target.wei_login = null;
    target.attention = null;
    target.act_title = null;
    target.title_lan = null;
    target.layout_pay = null;
    target.art_title = null;
    target.head_image = null;
    target.img_logo = null;
    target.name = null;
    target.address = null;
    target.rl_maxbox = null;
  }
}
