package com.example.tz.tuozhe.Activity.Forum;

import android.widget.TextView;

/**
 * Called with the sort label when it is tapped, to open the sort popup under it.
 */
public interface OnitemPopupwindow {
    /**
     * The tapped TextView itself is passed, so the popup can open under it.
     */
    void setPopuowindow(TextView textView);
}
