/*
 * Payment response whose nested Data holds an int paymentStatus and an rsa_code string.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;

public class AlipayResponse extends BaseShowResponse {
    public Data data;

    public static class Data {
        public int paymentStatus;
        public String rsa_code;
    }
}
