package com.example.tz.tuozhe.Utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose drop-down stays below its anchor on Android 7.0, where a full-height popup
 * shown with showAsDropDown would cover the whole screen.
 */
public class FixNPopWindow extends PopupWindow {

    public FixNPopWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 24 is Android 7.0 only; other versions use the height set by the caller.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height from the anchor's bottom to the bottom of the screen.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
