/*
 * Response model whose data field holds the list of returned ShowOrderInfo entries.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowOrderInfo;

import java.util.List;

public class OrderListResponse extends BaseShowResponse {
    public List<ShowOrderInfo> data;
}
