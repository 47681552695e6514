package com.example.tz.tuozhe.Bean;

import java.util.List;

/**
 * The reply of Detail/user_images: the pictures of a user's posts.
 */
public class Owner_ImageBean {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One picture. Because id names its post, pictures of the same post can share an id.
     */
    public static class DataBean {
        /** The post the picture belongs to. */
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
