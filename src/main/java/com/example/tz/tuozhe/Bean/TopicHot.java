package com.example.tz.tuozhe.Bean;

/**
 * One comment on a topic (topic_details data.hot[], Circle/posts_comments data[]).
 */
public class TopicHot {

    private String comments_id;
    private String content;
    private String username;
    private String avatar;
    /**
     * Text. TopicCommentAdapter reads null or empty as 0, and anything else as a decimal integer.
     */
    private String like_count;
    /** "1" when the user likes it. */
    private String is_like;

    public String getComments_id() {
        return comments_id;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getIs_like() {
        return is_like;
    }
}
