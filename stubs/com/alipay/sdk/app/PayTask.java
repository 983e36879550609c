// Stand-in for the Alipay payment call (Alipay is not available here). Every payment comes back
// unpaid, as if the user had cancelled it, in Alipay's result format
// "resultStatus={...};memo={...};result={...}" with status 6001. Only a test can make one payment
// come back paid, by handing the whole result string to setNextResult first.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    /** The answer every payment gets unless a test has set another. */
    public static final String CANCELLED_RESULT =
            "resultStatus={6001};memo={Alipay is not available here: payment cancelled};result={}";

    private static final AtomicReference<String> nextResult = new AtomicReference<String>();

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the result string of the next payment only, for a paid one
     * "resultStatus={9000};memo={};result={}".
     */
    public static void setNextResult(String result) {
        nextResult.set(result);
    }

    /**
     * orderInfo and showLoading are ignored here; Alipay's own PayTask shows its loading screen.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult.getAndSet(null);
        return result != null ? result : CANCELLED_RESULT;
    }
}
