/*
 * Draws the carousel's page indicators as small rounded bars. The current page gets a 14×3 dp bar
 * in focusColor, and the other pages get 7×3 dp bars in normalColor, all with 2 dp corners.
 * ShapeHintView calls the two make methods to obtain these drawables, whose sizes are converted
 * from dp to pixels for the current screen.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ShapeHintView;

class MyHintView extends ShapeHintView {
    private int focusColor;
    private int normalColor;

    public MyHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(focusColor);
        dr.setCornerRadius(Util.dip2px(getContext(), 2));
        dr.setSize(Util.dip2px(getContext(), 14), Util.dip2px(getContext(), 3));

        return dr;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(Util.dip2px(getContext(),2));
        drawable.setSize(Util.dip2px(getContext(), 7), Util.dip2px(getContext(), 3));

        return drawable;
    }
}
