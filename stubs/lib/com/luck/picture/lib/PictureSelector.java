// Stand-in for PictureSelector 2 (com.luck.picture.lib.PictureSelector): opens the picture preview.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Shows the pictures full screen, starting at position. The other arguments belong to the
     * app's build of the library (the same pictures as URLs, and display flags); the stand-in
     * preview shows the medias' paths and needs none of them.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias, int type, String flag,
                                       String[] urls, String mode) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        mActivity.startActivity(new Intent(mActivity, PictureExternalPreviewActivity.class)
                .putStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS, paths)
                .putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position));
    }
}
