package com.example.tz.tuozhe.Activity.Set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

/**
 * Binds the views of WeActivity; every id must exist in the layout or binding throws.
 */
public class WeActivity_ViewBinding implements Unbinder {
  private WeActivity target;

  public WeActivity_ViewBinding(WeActivity target) {
    // The whole window is the search root, so the ids may sit anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public WeActivity_ViewBinding(WeActivity target, View source) {
    this.target = target;

    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    WeActivity target = this.target;
    // unbind may run only once. Clearing target just below makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.version = null;
  }
}
