package com.example.tz.tuozhe.Activity.Comment;

/**
 * Called after a reply is sent on a comment: the comment's position, the replier's name and the reply.
 */
public interface RecyclerviewItemShua {
    /**
     * position is the index of the comment in the list that shows it.
     */
    void OnclickItem(int position, String floor_name, String floor_content);
}
