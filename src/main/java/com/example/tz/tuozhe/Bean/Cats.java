package com.example.tz.tuozhe.Bean;

import java.io.Serializable;

/**
 * One picture of the inspiration library (Lists/InspirationLists), with its counts and collect state.
 */
public class Cats implements Serializable {

    /**
     * Serializable, so a picture can go to another screen as an Intent extra. Every field is a
     * String or an int.
     */
    private String id;
    private String img;
    private String url;
    private int comment_count;
    private int collection_number;
    /** "0" when the user has not collected it. */
    private String is_collect;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Only the counts and is_collect have setters, so they are the only fields that can change
     * after parsing.
     */
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getCollection_number() {
        return collection_number;
    }

    public void setCollection_number(int collection_number) {
        this.collection_number = collection_number;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
