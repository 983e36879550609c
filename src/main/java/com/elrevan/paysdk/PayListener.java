package com.elrevan.paysdk;

import com.elrevan.paysdk.beans.WSPayResult;

/**
 * Gets the outcome of one payment, on the main thread.
 */
public interface PayListener {
    /**
     * Called at most once per ElrevanPay.
     */
    void onPayResult(WSPayResult result);
}
