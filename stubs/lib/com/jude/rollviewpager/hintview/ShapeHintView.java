// Stand-in for RollViewPager (com.jude.rollviewpager.hintview.ShapeHintView): a row of one drawable
// per page, the current page's from makeFocusDrawable, the others' from makeNormalDrawable.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.Util;

public abstract class ShapeHintView extends LinearLayout implements HintView {

    public ShapeHintView(Context context) {
        this(context, null);
    }

    public ShapeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public abstract Drawable makeFocusDrawable();

    public abstract Drawable makeNormalDrawable();

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        int margin = Util.dip2px(getContext(), 3);
        for (int i = 0; i < length; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(new ImageView(getContext()), lp);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == current ? makeFocusDrawable() : makeNormalDrawable());
        }
    }
}
