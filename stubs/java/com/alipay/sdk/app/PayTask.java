// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk, not served here). Billing: never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay is not reachable here, so every payment ends as cancelled by the user (resultStatus
 * "6001"); nothing is ever paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once with resultStatus "6001", a memo and an empty result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
