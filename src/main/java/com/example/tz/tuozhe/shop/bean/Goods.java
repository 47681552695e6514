package com.example.tz.tuozhe.shop.bean;

import java.util.List;

/**
 * A goods in detail: name, picture, price, stock and its specs.
 */
public class Goods {

    private String id;
    private String name;
    private String surfaceimg;
    /**
     * Text as the server sends it; parse it before doing any arithmetic.
     */
    private String price;
    /** Stock. */
    private int num;
    /**
     * Each spec has its own stock and price besides num and price here.
     */
    private List<Guige> specs;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurfaceimg() {
        return surfaceimg;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public List<Guige> getSpecs() {
        return specs;
    }
}
