package com.example.tz.tuozhe.Activity.Find;

/**
 * Called with the position of a history term whose delete button was tapped.
 */
public interface FindDelItem {
    /**
     * FindNewActivity removes this index from the history, stores it and reloads.
     */
    void onDelItem(int position);
}
