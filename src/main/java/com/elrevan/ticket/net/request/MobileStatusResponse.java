/*
 * Response whose data is a String, with two named status-code constants.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;

public class MobileStatusResponse extends BaseShowResponse {
    public static final String EXIST = "21307";
    public static final String SUC = "200";
    public String data;
}
