package com.example.tz.tuozhe.Activity.Forum;

/**
 * Called with a category's name and id when it is picked for a new post.
 */
public interface PushPopupwindow {
    /**
     * Name comes before id; both are Strings, so swapped arguments still compile.
     */
    void getItemdata(String name, String id);
}
