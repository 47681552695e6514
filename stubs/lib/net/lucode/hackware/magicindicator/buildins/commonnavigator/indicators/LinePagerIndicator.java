// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator):
// a line under the selected title that follows the pager's swipe.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as its title's text area. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is as wide as setLineWidth says, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitles = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mYOffset;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xff000000);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onTitleViews(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitles.size()) {
            return;
        }
        View from = mTitles.get(mPosition);
        View to = mTitles.get(Math.min(mPosition + 1, mTitles.size() - 1));
        float center = center(from) + (center(to) - center(from)) * mOffset;
        // Here MODE_MATCH_EDGE leaves out the title's padding, while MagicIndicator's
        // MODE_MATCH_EDGE spans the whole title view from edge to edge.
        float half = mMode == MODE_EXACTLY ? mLineWidth / 2
                : (from.getWidth() - from.getPaddingLeft() - from.getPaddingRight()) / 2f;
        float bottom = getHeight() - mYOffset;
        canvas.drawRect(center - half, bottom - mLineHeight, center + half, bottom, mPaint);
    }

    private float center(View title) {
        return title.getLeft() + title.getWidth() / 2f;
    }
}
