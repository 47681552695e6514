// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment is made; pay() answers that
// the user cancelled (resultStatus 6001). Only a test may set another status with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next pay() calls answer with. */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    /**
     * Returns at once and ignores orderInfo; the real call blocks until the payment ends.
     */
    public String pay(String orderInfo) {
        String status = sResultStatus;
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
