package com.example.tz.tuozhe.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One designer of the designer list (Lists/designer_lists data[]), with the first of their cases.
 */
public class DesignEntity {

    private String uid;
    private String avatar;
    private String nick_name;
    private String space;
    /** 1 when the user follows this designer, else 0. */
    private int follows;
    /**
     * The JSON key is "case", a Java keyword, so the field takes another name.
     */
    @SerializedName("case")
    private List<CaseBean> caseX;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSpace() {
        return space;
    }

    public int getFollows() {
        return follows;
    }

    /**
     * The only setter; every other field comes from the JSON as it is.
     */
    public void setFollows(int follows) {
        this.follows = follows;
    }

    /**
     * Null when the JSON has no "case" key.
     */
    public List<CaseBean> getCaseX() {
        return caseX;
    }

    public static class CaseBean {
        private String id;
        private String logo;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }
    }
}
