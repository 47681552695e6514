package com.example.tz.tuozhe.Activity.Forum;

/**
 * Called with a post's id when a forum row is tapped.
 */
public interface ForumItem {
    /**
     * Only the post id is passed, no other row data.
     */
    void onClick(String id);
}
