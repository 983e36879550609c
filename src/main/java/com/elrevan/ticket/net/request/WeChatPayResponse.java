/*
 * Response model whose data field holds a WXPayCertificate.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.business.data.WXPayCertificate;
import com.elrevan.ticket.net.BaseShowResponse;

public class WeChatPayResponse extends BaseShowResponse {
    public WXPayCertificate data;
}
