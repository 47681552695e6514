package com.example.tz.tuozhe.Activity;

import android.widget.TextView;

/**
 * Called with the tapped space label and its position.
 */
public interface EditSpaceItem {
    /**
     * The tapped TextView itself is passed, not just its text.
     */
    void onItemClick(TextView textView, int position);
}
