// Stand-in for StickyNavLayout (com.gxz.library.StickyNavLayout): a vertical layout of a top view,
// a tab row and a pager (its first three children). The pager gets the height below the tab row;
// scrolling the pager's list up first scrolls the top view away, so the tab row sticks at the top,
// and scrolling down at the list's start brings the top view back.
package com.gxz.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StickyNavLayout extends LinearLayout {

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3) {
            return;
        }
        View pager = getChildAt(2);
        int height = getMeasuredHeight() - getChildAt(1).getMeasuredHeight();
        pager.measure(MeasureSpec.makeMeasureSpec(pager.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    private int topHeight() {
        return getChildCount() < 3 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // No fling callbacks are overridden, so only drag scrolling hides or shows the top view.
        boolean hide = dy > 0 && getScrollY() < topHeight();
        boolean show = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hide || show) {
            int y = Math.max(0, Math.min(getScrollY() + dy, topHeight()));
            consumed[1] = y - getScrollY();
            scrollTo(0, y);
        }
    }
}
