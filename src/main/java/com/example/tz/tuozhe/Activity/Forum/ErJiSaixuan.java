package com.example.tz.tuozhe.Activity.Forum;

/**
 * Called with a category id when a forum category is picked.
 */
public interface ErJiSaixuan {
    /**
     * Only the id is passed, not the category's name.
     */
    void onItemOnclick(String id);
}
