/*
 * Supplies parameters for a payment-support query from a PayBean: the app id plus the encrypted
 * order, or the mobile number when the encrypted order is empty.
 */
package com.elrevan.paysdk.net.request;

import android.text.TextUtils;

import com.elrevan.paysdk.beans.PayBean;

import java.util.HashMap;
import java.util.Map;

public class PaymentSupportRequest extends BasePayRequest {
    PayBean bean = null;

    public PaymentSupportRequest(PayBean bean) {
        this.bean = bean;
    }

    @Override
    public Map toMap() {
        // A null bean yields an empty map, which the signer reduces to the timestamp alone.
        HashMap map = new HashMap();
        if (bean != null) {
            map.put("appId", bean.getAppId());
            if(!TextUtils.isEmpty(bean.getOrderEncrypt())){
                map.put("orderEncrypt",bean.getOrderEncrypt());
            } else{
                map.put("mobile", bean.getMobile());
            }

        }
        return map;
    }
}
