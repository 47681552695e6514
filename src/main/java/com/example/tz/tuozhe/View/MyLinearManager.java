package com.example.tz.tuozhe.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in rows, left to right, starting a new row when the next item does not fit (a
 * tag list; items as wide as the list get a row each). With auto-measure on, a list sized to its
 * content grows to fit all rows; a smaller list scrolls vertically.
 */
public class MyLinearManager extends RecyclerView.LayoutManager {

    private int offsetY;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every layout pass rebuilds all rows from position 0.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item, so a row never starts empty. An item
            // wider than the list sits alone at the left edge.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Example: rows 40 and 30 high with padding 8 top and bottom give 8 + 70 + 8 = 86.
        totalHeight = y + rowHeight + getPaddingBottom();
        // Keep the scroll position within the new content, then apply it.
        int scrolled = offsetY;
        // Children were just placed at scroll 0, so the old offset is reapplied, clamped to the
        // new maximum.
        offsetY = 0;
        scrollBy(Math.min(scrolled, Math.max(0, totalHeight - getHeight())));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy);
    }

    private int scrollBy(int dy) {
        int max = Math.max(0, totalHeight - getHeight());
        // Keeps offsetY within 0..max and returns the part of dy used. Example: offsetY 50, max 60
        // and dy 30 consume 10.
        int consumed = Math.max(-offsetY, Math.min(max - offsetY, dy));
        offsetY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
