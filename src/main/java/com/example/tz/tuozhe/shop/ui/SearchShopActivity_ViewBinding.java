/*
 * Looks up SearchShopActivity's views into its fields and sends clicks on the search field and on
 * the clear-history text to its onViewClicked. The one-argument constructor uses the activity's
 * decor view as the root for the lookups. Each lookup fails with an error naming the field when
 * the view is absent or has the wrong type. The two clickable views are also kept here so that
 * unbind can detach their listeners. unbind then sets every field it filled to null and throws if
 * it is called a second time.
 */
package com.example.tz.tuozhe.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchShopActivity_ViewBinding implements Unbinder {
  private SearchShopActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View searchView;

  private View textCleanHistroyView;

  @UiThread
  public SearchShopActivity_ViewBinding(SearchShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchShopActivity_ViewBinding(final SearchShopActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: the view is found once and then cast
    // to EditText.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    searchView = view;
    // Debounced listener: taps that arrive before it re-enables itself are ignored, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.retSearchHot = Utils.findRequiredViewAsType(source, R.id.ret_search_hot, "field 'retSearchHot'", RecyclerView.class);
    target.retSearchHistroy = Utils.findRequiredViewAsType(source, R.id.ret_search_histroy, "field 'retSearchHistroy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_clean_histroy, "field 'textCleanHistroy' and method 'onViewClicked'");
    target.textCleanHistroy = Utils.castView(view, R.id.text_clean_histroy, "field 'textCleanHistroy'", TextView.class);
    textCleanHistroyView = view;
    // Same debounced routing for the clear-history text, handled by the same onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutHistroy = Utils.findRequiredViewAsType(source, R.id.layout_histroy, "field 'layoutHistroy'", LinearLayout.class);
    target.srcollview = Utils.findRequiredViewAsType(source, R.id.srcollview, "field 'srcollview'", NestedScrollView.class);
    target.retSearchGoods = Utils.findRequiredViewAsType(source, R.id.ret_search_goods, "field 'retSearchGoods'", RecyclerView.class);
    target.toload = Utils.findRequiredViewAsType(source, R.id.toload, "field 'toload'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.search = null;
    target.retSearchHot = null;
    target.retSearchHistroy = null;
    target.textCleanHistroy = null;
    target.layoutHistroy = null;
    target.srcollview = null;
    target.retSearchGoods = null;
    target.toload = null;

    // Detaching the listeners stops clicks from calling back into the activity after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    textCleanHistroyView.setOnClickListener(null);
    textCleanHistroyView = null;
  }
}
