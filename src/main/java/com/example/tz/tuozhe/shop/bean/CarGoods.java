package com.example.tz.tuozhe.shop.bean;

/**
 * One cart line: goods name, chosen spec, quantity and the buyer's remark; cart_id 0 when bought directly.
 */
public class CarGoods {

    /**
     * Read-only: it is set only from JSON, unlike the fields that have setters.
     */
    private int cart_id;
    private String name;
    private int goods_num;
    private Guige specs;
    /** Empty until the buyer types one (the order joins them into its remarks). */
    private String remarks = "";

    public int getCart_id() {
        return cart_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public Guige getSpecs() {
        return specs;
    }

    public void setSpecs(Guige specs) {
        this.specs = specs;
    }

    /**
     * Never null unless setRemarks is given null, since the field starts empty.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
