package com.example.tz.tuozhe.shop.bean;

import java.util.List;

/**
 * A mall order (mall/order_lists data[], mall/order_detail data).
 */
public class Order {

    private String order_id;
    private String order_no;
    /** 1 unpaid, 2 paid, 3 shipped, 4 received, other cancelled. */
    private int status;
    /** 1 WeChat, other Alipay. */
    private int pay_type;
    /**
     * Text as the server sends it; parse it before doing any arithmetic.
     */
    private String total_fee;
    /** Creation time, seconds since 1970. */
    private String ctime;
    /** Seconds left before an unpaid order closes. */
    private String time;
    private String express_services;
    private String express_number;
    /**
     * A nested JSON object, mapped to the same Address type the address list uses.
     */
    private Address address;
    /**
     * Null when the JSON omits the array.
     */
    private List<GoodsDataBean> goods_data;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    /**
     * A plain int, so an absent status reads as 0, which counts as cancelled.
     */
    public int getStatus() {
        return status;
    }

    /**
     * An absent pay_type reads as 0, which counts as Alipay.
     */
    public int getPay_type() {
        return pay_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getCtime() {
        return ctime;
    }

    public String getTime() {
        return time;
    }

    public String getExpress_services() {
        return express_services;
    }

    public String getExpress_number() {
        return express_number;
    }

    public Address getAddress() {
        return address;
    }

    public List<GoodsDataBean> getGoods_data() {
        return goods_data;
    }

    public static class GoodsDataBean {
        private String goods_id;
        private String goods_name;
        private String logo;
        private String price;
        /**
         * The chosen spec as one text, where CarGoods holds a Guige instead.
         */
        private String style;
        /**
         * Quantity of this goods in the order.
         */
        private int goods_number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPrice() {
            return price;
        }

        public String getStyle() {
            return style;
        }

        public int getGoods_number() {
            return goods_number;
        }
    }
}
