package com.example.tz.tuozhe.Bean;

/**
 * The reply of a third-party login (Login/other_login): the account's profile and token.
 */
public class UserInfoModel {

    /**
     * LoginActivity treats code "1" as success.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills these by field name from the reply's keys, so a renamed field stays null.
     */
    public static class DataBean {
        /**
         * Empty for an account that has no mobile yet. LoginActivity then sends the user on to
         * bind one.
         */
        private String login_name;
        /**
         * Saved on login and handed to the bind screen as its "token" extra.
         */
        private String token;
        private String nick_name;
        private String sex;
        /**
         * Becomes the push alias once a login is complete.
         */
        private String uid;
        private String user_type;
        private String avatar;
        private String address;
        private String intro;
        private String account;
        private String follow_count;
        private String follower_count;
        private String vip;
        private String qq_identify;
        private String wx_identify;
        private String wb_identify;
        private String ry_token;

        public String getLogin_name() {
            return login_name;
        }

        public String getToken() {
            return token;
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

        public String getUser_type() {
            return user_type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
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

        public String getVip() {
            return vip;
        }

        public String getQq_identify() {
            return qq_identify;
        }

        public String getWx_identify() {
            return wx_identify;
        }

        public String getWb_identify() {
            return wb_identify;
        }

        public String getRy_token() {
            return ry_token;
        }
    }
}
