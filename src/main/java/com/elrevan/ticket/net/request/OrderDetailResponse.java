/*
 * Response model whose data field wraps a single ShowOrderInfo under order, inside a Serializable
 * holder.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowOrderInfo;

import java.io.Serializable;

public class OrderDetailResponse extends BaseShowResponse {
    public Data data;

    public static class Data implements Serializable {
        public ShowOrderInfo order;
    }
}
