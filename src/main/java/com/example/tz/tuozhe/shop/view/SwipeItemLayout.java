package com.example.tz.tuozhe.shop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides to the left to show a menu. The first child is the row, as wide as this
 * layout; the second child is the menu (a delete button), laid out to the row's right and shown
 * by scrolling. OnSwipeItemTouchListener moves the rows of a RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The menu is child 1, so the layout needs two children. The width is only valid after
     * measuring.
     */
    private int getMenuWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = getChildAt(0);
        // The row is measured against this layout's own spec, and its height becomes the layout's
        // height.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int height = main.getMeasuredHeight();
        // The menu takes the width it wants and exactly the row's height.
        measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(main.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // The menu sits just past the right edge, out of view. A scroll of getMenuWidth() brings
        // it fully in.
        getChildAt(1).layout(width, 0, width + getMenuWidth(), b - t);
    }

    /** Slides by dx pixels, between closed and the menu's full width. */
    private void slideBy(int dx) {
        // Example: with a 200 px menu, scrollX 150 and dx 80, the row stops at 200; a negative
        // result stops at 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    public boolean isOpen() {
        // Any partial slide counts as open.
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Lets the rows of a RecyclerView be swiped open. A sideways drag moves the row under the
     * finger; let go past half the menu and it stays open. A touch anywhere else closes the open
     * row, and that touch does nothing more.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A down on another row, or on this row left of its menu, closes the open row.
                    // A down on the menu itself goes through, so its button gets the tap.
                    if (opened != null && opened.isOpen()
                            && (opened != touched || e.getX() < opened.getRight() - opened.getMenuWidth())) {
                        opened.close();
                        opened = null;
                        touched = null;
                        // Returning true sends the rest of this gesture to onTouchEvent. There
                        // dragging is false and touched is null, so the closing touch clicks
                        // nothing.
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touched == null) return false;
                    float dx = e.getX() - downX;
                    // A drag starts only past the touch slop and only when it is more sideways
                    // than vertical; vertical moves are left to the list's scrolling.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // lastX restarts at the point the drag is taken, so the row does not jump
                        // by the slop distance.
                        lastX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || touched == null) return;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // lastX minus x is positive when the finger goes left, which slides the menu
                    // in. Example: 300 to 280 gives slideBy(20).
                    touched.slideBy((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The row stays open only past half the menu: with a 200 px menu, scrollX must
                    // be over 100.
                    if (touched.getScrollX() > touched.getMenuWidth() / 2) {
                        touched.open();
                        opened = touched;
                    } else {
                        touched.close();
                    }
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
