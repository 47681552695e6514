// Stand-in for Matisse (com.zhihu.matisse.SelectionCreator): the picker's settings; forResult opens
// MatisseActivity with them.
package com.zhihu.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {
    // The settings of the picker being opened, read by MatisseActivity.
    static SelectionCreator sCurrent;

    private final Matisse mMatisse;
    final Set<MimeType> mimeTypes;
    boolean countable;
    int maxSelectable = 1;
    int gridExpectedSize;
    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    float thumbnailScale = 0.5f;
    int themeId;
    ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Whether a chosen image shows its order number (true) or a check mark (false). */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * No range check here, while Matisse throws IllegalArgumentException when maxSelectable is
     * below one.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** This picker has no camera cell (the app turns capture off), so there is nothing to switch. */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /** Without a camera cell no capture is stored, so the strategy is not needed. */
    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public void forResult(int requestCode) {
        sCurrent = this;
        mMatisse.mActivity.startActivityForResult(new Intent(mMatisse.mActivity, MatisseActivity.class), requestCode);
    }
}
