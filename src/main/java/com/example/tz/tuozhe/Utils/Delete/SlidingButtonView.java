package com.example.tz.tuozhe.Utils.Delete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its buttons. Its one child is a horizontal layout: the row's
 * content (as wide as the screen) followed by the buttons. Let go past half the buttons' width and
 * the row stays open; otherwise it slides back.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener listener;

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No edge glow when the row is slid to either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent sees DOWN even when a child button takes the touch, so the listener still
        // hears of it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onDownOrMove(this);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The scroll view handles the release first; settle then replaces any fling with a
                // slide to fully open or closed.
                super.onTouchEvent(ev);
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int menuWidth = getMenuWidth();
        // With buttons 200 px wide, letting go at 100 or more opens the row and less closes it. A
        // width of 0 (no child, or not laid out yet) always closes.
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            if (listener != null) {
                listener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    /** How far the row can slide: the width of its buttons. */
    private int getMenuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        // The content is as wide as the row itself, so whatever is left over is the buttons.
        return getChildAt(0).getWidth() - getWidth();
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
