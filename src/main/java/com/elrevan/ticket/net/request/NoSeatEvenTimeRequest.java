/*
 * Request that carries one onlineId, set in the constructor.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class NoSeatEvenTimeRequest extends BaseShowRequest {
    String onlineId;
    public NoSeatEvenTimeRequest(String onlineId){
        this.onlineId = onlineId;
    }
}
