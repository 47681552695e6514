/*
 * Connects ZhengShuActivity's actTitle and webView fields to the act_title and my_webview views,
 * and clears them again. The one-argument constructor searches the target's decor view; unbind
 * nulls the fields and may be called only once.
 */
package com.example.tz.tuozhe.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ZhengShuActivity_ViewBinding implements Unbinder {
  private ZhengShuActivity target;

  @UiThread
  public ZhengShuActivity_ViewBinding(ZhengShuActivity target) {
    // Uses the activity's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhengShuActivity_ViewBinding(ZhengShuActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given type,
    // naming the field in its message.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhengShuActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.webView = null;
  }
}
