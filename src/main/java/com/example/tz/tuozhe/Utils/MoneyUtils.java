package com.example.tz.tuozhe.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * An amount with two decimals, e.g. "12.5" gives "12.50" and "37.800000000000004" gives
     * "37.80".
     */
    public static String Format2no(String money) {
        // HALF_UP turns "2.345" into "2.35". Null throws, and text that isn't a number throws
        // NumberFormatException.
        return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
