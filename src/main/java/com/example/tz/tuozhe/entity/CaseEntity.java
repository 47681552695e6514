package com.example.tz.tuozhe.entity;

import java.util.List;

/**
 * One entry of the home feed (Lists/essence_index data.selected_lists[]): a case, forum post or video.
 */
public class CaseEntity {

    private String id;
    /** "1" case, "2" forum post, other video. */
    private String is_type;
    private String title;
    private List<String> logo;
    /** Seconds since 1970. */
    private Long creatime;

    public String getId() {
        return id;
    }

    public String getIs_type() {
        return is_type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getLogo() {
        return logo;
    }

    /**
     * The creation time in milliseconds, as the feed's time text takes it.
     */
    public Long getCreatime() {
        // Seconds to milliseconds: 1500000000 becomes 1500000000000. This throws
        // NullPointerException when creatime is absent, since a null Long is unboxed.
        return creatime * 1000L;
    }
}
