/*
 * Request whose only field of its own fixes paymentType to "alipay".
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class AlipayRequest extends BaseShowRequest {
    private String paymentType = "alipay";

}
