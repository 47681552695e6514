package com.example.tz.tuozhe.shop.bean;

import java.util.List;

/**
 * The tracking of a parcel (pdapi/pdapi data): number, courier and its steps.
 */
public class Wuliu {

    /**
     * Tracking number of the parcel.
     */
    private String nu;
    /**
     * The courier as the response names it.
     */
    private String com;
    private List<DataBean> data;

    public String getNu() {
        return nu;
    }

    public String getCom() {
        return com;
    }

    /**
     * Steps in the order the server sends them; null when the JSON omits the array.
     */
    public List<DataBean> getData() {
        return data;
    }

    /** One step of the parcel's way. */
    public static class DataBean {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
