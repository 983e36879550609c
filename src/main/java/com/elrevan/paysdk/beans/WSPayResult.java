/*
 * Carries a payment outcome: status, message, pay mode and a data map. payResultStatus starts at
 * PAYTYPE_ERROR, which shares the value 0 with PAYTYPE_UNKNOW.
 */
package com.elrevan.paysdk.beans;

import android.content.Context;

import java.util.Map;

public class WSPayResult {


    public static final int PAYTYPE_UNKNOW = 0;
    public static final int PAYTYPE_SUCCESS = 1;
    public static final int PAYTYPE_ERROR = 0;
    public static final int PAYTYPE_CANCEL = -1;
    public int payResultStatus = PAYTYPE_ERROR;
    public String message = null;
    public int payMode = -1;
    /**
     * 用于标记返回数据，如transactionId等信息
     */
    public Map data;
    public static final String RESULT_EXTRA_TRANSACTION_ID = "ws_pay_extra_transactionId";
    public static final String RESULT_EXTRA_CARDId = "ws_pay_extra_cardID";
    public static final String RESULT_EXTRA_MOBILE = "ws_pay_extra_mobile";

    /**
     * 对message赋值，外部传入int类型自动读取string.xml文件下描述
     *
     * @param context
     * @param res
     */
    public void setMessage(Context context, int res) {
        // With a null context, or an id the lookup rejects, message keeps its previous value.
        if (null != context) {
            try {
                message = context.getString(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
