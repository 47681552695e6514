package com.example.tz.tuozhe.Activity.Find;

/**
 * Called with the text of a tapped search term (hot or history).
 */
public interface FindItemData {
    /**
     * FindNewActivity searches this text, which also moves it first in history.
     */
    void onItemClick(String text);
}
