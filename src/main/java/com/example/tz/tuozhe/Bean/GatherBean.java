package com.example.tz.tuozhe.Bean;

/**
 * A home collection reply; its articles are what the article cards show.
 */
public class GatherBean {

    /**
     * Neither GatherBean nor DataBean declares fields; only ArticleBean holds data.
     */
    public static class DataBean {

        public static class ArticleBean {
            private String id;
            private String title;
            private String logo;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
