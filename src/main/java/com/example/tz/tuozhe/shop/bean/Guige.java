package com.example.tz.tuozhe.shop.bean;

/**
 * One spec (size and colour) of a goods, with its own stock, price and picture.
 */
public class Guige {

    private String id;
    /**
     * Id of the Goods this spec belongs to.
     */
    private String goods_id;
    private String goods_size;
    private String goods_color;
    /** Stock of this spec. */
    private int goods_num;
    /**
     * Text as the server sends it, like Goods.price.
     */
    private String price;
    /**
     * Picture of this spec, separate from the goods' surfaceimg.
     */
    private String image;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_size() {
        return goods_size;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
