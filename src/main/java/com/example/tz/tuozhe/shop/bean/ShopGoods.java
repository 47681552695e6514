package com.example.tz.tuozhe.shop.bean;

/**
 * A goods tile of the mall lists: picture, name and lowest price.
 */
public class ShopGoods {

    private String id;
    private String name;
    private String surfaceimg;
    /** Lowest price of its specs. */
    private String low;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurfaceimg() {
        return surfaceimg;
    }

    /**
     * Text as the server sends it. Compared as strings, "9" sorts after "10".
     */
    public String getLow() {
        return low;
    }
}
