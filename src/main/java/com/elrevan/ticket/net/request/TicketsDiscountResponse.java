/*
 * Response model whose data field holds a TicketDiscountInfo. The response class itself implements
 * Serializable.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.TicketDiscountInfo;

import java.io.Serializable;

public class TicketsDiscountResponse extends BaseShowResponse implements Serializable {

    public TicketDiscountInfo data;

}
