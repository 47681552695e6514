package com.example.tz.tuozhe.Bean;

/**
 * The reply of Detail/user_data: the signed-in user's profile.
 */
public class UserMessage {

    /**
     * Only data is mapped, so the reply's code and message are not read through this class.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is text, counts and flags included.
     */
    public static class DataBean {
        private String user_uniq;
        private String share_links;
        private String user_type;
        /** VIP end, seconds since 1970. */
        private String vipduetime;
        private String address;
        /** "1" for a VIP. */
        private String vip;
        private String token;
        private String login_name;
        private String nick_name;
        private String sex;
        private String uid;
        private String avatar;
        private String intro;
        private String account;
        private String follow_count;
        private String follower_count;
        private String status;

        public String getUser_uniq() {
            return user_uniq;
        }

        public String getShare_links() {
            return share_links;
        }

        public String getUser_type() {
            return user_type;
        }

        /**
         * Parse it and multiply by 1000 for milliseconds, e.g. "1500000000" gives 1500000000000.
         */
        public String getVipduetime() {
            return vipduetime;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Compare as text: "1".equals(getVip()).
         */
        public String getVip() {
            return vip;
        }

        public String getToken() {
            return token;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getAccount() {
            return account;
        }

        public String getFollow_count() {
            return follow_count;
        }

        public String getFollower_count() {
            return follower_count;
        }

        public String getStatus() {
            return status;
        }
    }
}
