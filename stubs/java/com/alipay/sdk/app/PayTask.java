/*
 * Plain stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), a payment service that is not
 * rebuilt. The served SDK cannot run under Robolectric (it needs the Apache HTTP classes that the
 * Android 15 runtime lacks and Alipay's own servers), so a payment here never succeeds: every
 * payment answers that the user cancelled it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
