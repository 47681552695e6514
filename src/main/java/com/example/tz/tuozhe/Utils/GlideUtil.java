package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into ImageViews. Sizes and radii are given in dp.
 */
public class GlideUtil {

    /**
     * Glide.with ties the request to the context's lifecycle. The URL is shown unchanged and the
     * view's own scale type applies.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Crops the image to the view and rounds its corners; a radius of 0 loads it as it is.
     */
    public static void displayRoundImage(Context context, String url, ImageView imageView, int radius) {
        // A negative radius is treated like 0, so there is no crop and no rounding.
        if (radius <= 0) {
            displayImage(context, url, imageView);
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // fills the view.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(dp2px(context, radius)))))
                .into(imageView);
    }

    /**
     * A round avatar of the given size.
     */
    public static void displayRoundImage_head(Context context, String url, ImageView imageView, int size) {
        // override fixes the decoded size at size dp square. For example, 40 dp at density 3 gives
        // 120 px.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().override(dp2px(context, size)))
                .into(imageView);
    }

    /**
     * Same as the URL form, for a resource id.
     */
    public static void displayRoundImage_head(Context context, int resId, ImageView imageView, int size) {
        Glide.with(context).load(resId)
                .apply(RequestOptions.circleCropTransform().override(dp2px(context, size)))
                .into(imageView);
    }

    /**
     * Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5, stored as 23.
     */
    private static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
