package com.example.tz.tuozhe.shop.bean;

import java.io.Serializable;

/**
 * A delivery address (mall/address_list data[]).
 */
public class Address implements Serializable {

    /**
     * Implements Serializable, so every field must stay serializable; all of them are strings.
     */
    private String id;
    private String name;
    private String mobile;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
