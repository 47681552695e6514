package com.example.tz.tuozhe.shop.bean;

/**
 * A brand (goods/rmdbrand, goods/brand data[]).
 */
public class RmdBrand {

    /**
     * The same type serves both the recommended and the full brand lists.
     */
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
