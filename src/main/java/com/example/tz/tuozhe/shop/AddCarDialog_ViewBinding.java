/*
 * Connects an AddCarDialog to its views. The two-argument constructor looks up each bound id under
 * a source view and stores the view in the dialog's field. It also hooks the spec, plus and minus
 * views to onViewClicked through debouncing listeners. unbind reverses this by nulling those
 * fields and detaching the three listeners, and it can run only once.
 */
package com.example.tz.tuozhe.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class AddCarDialog_ViewBinding implements Unbinder {
  private AddCarDialog target;

  private View textShopGuigeView;

  private View textShopJiaView;

  private View textShopJianView;

  @UiThread
  public AddCarDialog_ViewBinding(AddCarDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set, as AddCarDialog's constructor does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarDialog_ViewBinding(final AddCarDialog target, View source) {
    this.target = target;

    target.imgShopPic = Utils.findRequiredViewAsType(source, R.id.img_shop_pic, "field 'imgShopPic'", ImageView.class);
    target.textShopName = Utils.findRequiredViewAsType(source, R.id.text_shop_name, "field 'textShopName'", TextView.class);
    target.textShopPrice = Utils.findRequiredViewAsType(source, R.id.text_shop_price, "field 'textShopPrice'", TextView.class);
    target.recColor = Utils.findRequiredViewAsType(source, R.id.rec_color, "field 'recColor'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once, cast to TextView, and
    // kept for unbind.
    View view = Utils.findRequiredView(source, R.id.text_shop_guige, "field 'textShopGuige' and method 'onViewClicked'");
    target.textShopGuige = Utils.castView(view, R.id.text_shop_guige, "field 'textShopGuige'", TextView.class);
    textShopGuigeView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-loop
    // pass, so a fast double tap changes num only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textShopKucun = Utils.findRequiredViewAsType(source, R.id.text_shop_kucun, "field 'textShopKucun'", TextView.class);
    target.textShopNum = Utils.findRequiredViewAsType(source, R.id.text_shop_num, "field 'textShopNum'", TextView.class);
    target.text_commit = Utils.findRequiredViewAsType(source, R.id.text_commit, "field 'text_commit'", TextView.class);
    // The plus and minus views have no field; only their listener and a reference for unbind are
    // kept.
    view = Utils.findRequiredView(source, R.id.text_shop_jia, "method 'onViewClicked'");
    textShopJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_shop_jian, "method 'onViewClicked'");
    textShopJianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarDialog target = this.target;
    // A null target means unbind has already run, so a second call fails here before it changes
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgShopPic = null;
    target.textShopName = null;
    target.textShopPrice = null;
    target.recColor = null;
    target.textShopGuige = null;
    target.textShopKucun = null;
    target.textShopNum = null;
    target.text_commit = null;

    textShopGuigeView.setOnClickListener(null);
    textShopGuigeView = null;
    textShopJiaView.setOnClickListener(null);
    textShopJiaView = null;
    textShopJianView.setOnClickListener(null);
    textShopJianView = null;
  }
}
