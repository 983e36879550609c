/*
 * Serializable response that wraps a ShowSeatDataInfo in data.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowSeatDataInfo;

import java.io.Serializable;

public class CartAreaSeatsResponse extends BaseShowResponse implements Serializable{
    public ShowSeatDataInfo data;
}
