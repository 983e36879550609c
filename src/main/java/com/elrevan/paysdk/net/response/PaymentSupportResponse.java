/*
 * Response listing the available payment methods, each with its type, two ids and a list of cards.
 */
package com.elrevan.paysdk.net.response;

import com.elrevan.paysdk.beans.PaymentTypeBean;

import java.util.List;

public class PaymentSupportResponse extends BaseResponse{
    public List<Payment> data;

    public static class Payment{
        public String paymentType;
        public String id;
        public String appAccessId;
        public List<PaymentTypeBean.Card> cards;
    }
}
