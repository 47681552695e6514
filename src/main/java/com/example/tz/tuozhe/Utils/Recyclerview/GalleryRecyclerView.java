package com.example.tz.tuozhe.Utils.Recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal gallery: each page is centred with a slice of its neighbours showing at the sides,
 * a fling stops with a page in the centre, and pages away from the centre are drawn smaller.
 * Margins and widths are in dp, the fling speed in pixels per second.
 */
public class GalleryRecyclerView extends RecyclerView {

    private static final String TAG = "GalleryRecyclerView";

    /** Pages shrink by animFactor as they move one page away from the centre. */
    public static final int ANIM_SCALE = 0;

    /**
     * Flings are capped at ±flingSpeed px/s on each axis. It is 1000 unless initFlingSpeed changes
     * it.
     */
    private int flingSpeed = 1000;
    /**
     * pageMargin and sideVisibleWidth are in dp and stay 0 until initPageParams. At 0, a page
     * fills the gallery's width.
     */
    private int pageMargin;
    private int sideVisibleWidth;
    /**
     * With 0.2, a page one full width from the centre is drawn at 80%.
     */
    private float animFactor = 0.2f;
    private int animType = ANIM_SCALE;

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The snap helper settles the page nearest the centre into the centre when scrolling
        // stops.
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new PageDecoration());
    }

    public GalleryRecyclerView initFlingSpeed(int speed) {
        flingSpeed = speed;
        return this;
    }

    public GalleryRecyclerView initPageParams(int pageMargin, int sideVisibleWidth) {
        this.pageMargin = pageMargin;
        this.sideVisibleWidth = sideVisibleWidth;
        // RecyclerView caches offsets; this marks them stale and requests a layout with the new
        // values.
        invalidateItemDecorations();
        return this;
    }

    /**
     * Takes effect on the next scroll or layout. Unlike setAnimType, it does not rescale at once.
     */
    public GalleryRecyclerView setAnimFactor(float factor) {
        animFactor = factor;
        return this;
    }

    public GalleryRecyclerView setAnimType(int type) {
        animType = type;
        animatePages();
        return this;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // For example, with the cap at 1000, a 4000 px/s fling proceeds at 1000 and -4000 at
        // -1000.
        velocityX = Math.max(-flingSpeed, Math.min(flingSpeed, velocityX));
        velocityY = Math.max(-flingSpeed, Math.min(flingSpeed, velocityY));
        DLog.d(TAG, "fling " + velocityX);
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Rescales on every scroll step, so sizes follow the pages' positions.
        animatePages();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rescales after layout too, so pages are sized before the first scroll.
        animatePages();
    }

    private void animatePages() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float scale = 1f;
            // Any other animType resets pages to full size. An unmeasured child keeps scale 1
            // rather than dividing by 0.
            if (animType == ANIM_SCALE && child.getWidth() > 0) {
                float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
                // Distance is capped at one page width: with factor 0.2, half a width off draws at
                // 0.9, and one width or more at 0.8.
                scale = 1f - animFactor * Math.min(1f, distance / child.getWidth());
            }
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private int dp2px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Sizes each page to the gallery's width less the side slices and margins, and pads the first
     * and last pages so that they too can stand in the centre.
     */
    private class PageDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int margin = dp2px(pageMargin);
            int side = dp2px(sideVisibleWidth);
            // For example, a 1080 px gallery at density 3, margin 10 dp and side 20 dp gives 1080
            // - 2 × (60 + 30) = 900 px.
            int pageWidth = parent.getWidth() - 2 * (side + margin);
            // Before the gallery has a width, or when sides and margins leave no room, the page
            // keeps its own width and no offsets.
            if (pageWidth <= 0) {
                return;
            }
            // Item offsets are taken just before the page is measured, so this width applies to
            // that same measure.
            view.getLayoutParams().width = pageWidth;
            int position = parent.getChildAdapterPosition(view);
            // state counts every item in the adapter, not just those attached.
            int last = state.getItemCount() - 1;
            // Neighbours sit 2 × margin apart. The first and last pages also get the side width,
            // so they can reach the centre.
            outRect.set(position == 0 ? side + margin : margin, 0, position == last ? side + margin : margin, 0);
            DLog.d(TAG, "page " + position + " width " + pageWidth);
        }
    }
}
