package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * A list of cases (Profile/collection): each one's id, title, cover, category, time and counts.
 */
public class CaseBean {

    private String code;
    private String message;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String title;
        private String logo;
        private String catname;
        /** Seconds since 1970. */
        private Long creatime;
        /**
         * The three counts stay text, as the reply sends them. Parse them before any arithmetic.
         */
        private String comment_count;
        private String view_count;
        private String collect_count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getCatname() {
            return catname;
        }

        public Long getCreatime() {
            return creatime;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getView_count() {
            return view_count;
        }

        public String getCollect_count() {
            return collect_count;
        }
    }
}
