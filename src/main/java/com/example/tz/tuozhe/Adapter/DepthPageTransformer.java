/*
 * Scales and fades each ViewPager page by its offset from the centre. The offset is clamped to
 * -1..1 and then drives a scale between 0.75 and 1 and an alpha between 0.3 and 1, so the centred
 * page is full size and opaque.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager页面切换效果
 */

public class DepthPageTransformer implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.75f;
    public static final float MAX_SCALE = 1.00f;
    public static final float MIN_ALPHA = 0.3f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one slot away are treated as exactly one away, so they keep the minimum
        // scale and alpha.
        if (position < -1)
            position = -1;
        else if (position > 1)
            position = 1;
        // Gives 1 at the centre and falls to 0 at either edge, the same on both sides.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        // For example, position 0.5 gives tempScale 0.5 and a scale of 0.75 + 0.5 * 0.25 = 0.875.
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        if (position > -1 && position < 1) {
            // Maps scale 0.75..1 onto alpha 0.3..1, so a scale of 0.875 gives 0.3 + 0.5 * 0.7 =
            // 0.65.
            view.setAlpha(MIN_ALPHA + (scaleValue - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            view.setAlpha(MIN_ALPHA);
        }

        // On versions older than KitKat, the parent is asked to lay out again after the scale and
        // alpha change.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            if (view.getParent() != null) {
                view.getParent().requestLayout();
            }
        }
    }
}
