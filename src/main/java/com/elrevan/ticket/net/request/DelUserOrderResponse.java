/*
 * Response whose data is a single boolean.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;

public class DelUserOrderResponse extends BaseShowResponse {
    public boolean data;
}
