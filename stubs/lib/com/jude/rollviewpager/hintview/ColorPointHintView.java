// Stand-in for RollViewPager (com.jude.rollviewpager.hintview.ColorPointHintView): round dots, the
// current page's in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.Util;

public class ColorPointHintView extends ShapeHintView {
    private int focusColor;
    private int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        return dot(focusColor);
    }

    @Override
    public Drawable makeNormalDrawable() {
        return dot(normalColor);
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        int size = Util.dip2px(getContext(), 6);
        dot.setSize(size, size);
        return dot;
    }
}
