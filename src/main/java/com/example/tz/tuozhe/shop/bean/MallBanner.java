package com.example.tz.tuozhe.shop.bean;

/**
 * One mall banner (bannerapi/banner data[]): its image and the goods a tap opens, if any.
 */
public class MallBanner {

    private String img_url;
    /**
     * Null when the JSON omits it, since a banner need not open any goods.
     */
    private String goods_id;

    public String getImg_url() {
        return img_url;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
