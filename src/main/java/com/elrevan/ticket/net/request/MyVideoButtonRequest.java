/*
 * Request that carries a uid, with clientType fixed at 6 and openId set to an empty string.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class MyVideoButtonRequest extends BaseShowRequest {
    int clientType = 6;
    String openId = "";
    String uid;

    public MyVideoButtonRequest(String uid) {
        this.uid = uid;
    }
}
