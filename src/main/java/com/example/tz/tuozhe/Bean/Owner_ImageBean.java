package com.example.tz.tuozhe.Bean;

/**
 * The reply of Detail/user_images.
 */
public class Owner_ImageBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
