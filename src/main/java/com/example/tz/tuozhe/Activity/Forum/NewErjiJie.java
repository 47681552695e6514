package com.example.tz.tuozhe.Activity.Forum;

/**
 * Called with a sub-category's title and id when it is picked.
 */
public interface NewErjiJie {
    /**
     * Title comes before id; both are Strings, so swapped arguments still compile.
     */
    void onClick(String title, String id);
}
