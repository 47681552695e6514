package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * A list of topics (Circle/topic_lists); one DataBean is also the data of Circle/topic_details.
 */
public class Topic {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String circle_id;
        private String title;
        /**
         * The picture shown atop the topic page; intro is the text under it.
         */
        private String logo;
        private String intro;
        private String share_links;
        /**
         * Text, shown on the topic page as "N人参与", e.g. "35人参与".
         */
        private String view_count;

        public String getCircle_id() {
            return circle_id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getIntro() {
            return intro;
        }

        public String getShare_links() {
            return share_links;
        }

        public String getView_count() {
            return view_count;
        }
    }
}
