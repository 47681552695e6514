package com.example.tz.tuozhe.Bean;

/**
 * A designer's page (Lists/designer): the header the page shows.
 */
public class StylistHomeBean {

    /**
     * code and message have no getters, so only data is read through this class.
     */
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The header sits at data.display, two levels down.
         */
        private DisplayBean display;

        public DisplayBean getDisplay() {
            return display;
        }

        public static class DisplayBean {
            /**
             * Every field is text, flags included. Compare with "1".equals(getFollows()), not as a
             * number.
             */
            private String uid;
            private String avatar;
            private String nick_name;
            private String address;
            /** "1" when the viewer follows this designer. */
            private String follows;
            private String background_image;
            private String user_details;
            private String status;

            public String getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAddress() {
                return address;
            }

            public String getFollows() {
                return follows;
            }

            public String getBackground_image() {
                return background_image;
            }

            public String getUser_details() {
                return user_details;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
