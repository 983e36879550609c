/*
 * Request that carries an item id, kept in the unionId field, and two option strings,
 * withH5SeatUrl and withPrice.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class ItemSelectionRequest extends BaseShowRequest{
    private String unionId;
    private String withH5SeatUrl;
    private String withPrice;

    /**
     * Sets both options to "1".
     */
    public ItemSelectionRequest(String onlineId) {
        withPrice = "1";
        this.unionId = onlineId;
        withH5SeatUrl = "1";
    }

    public ItemSelectionRequest(String onlineId, String h5SeatUrl, String withPrice) {
        this.withPrice = withPrice;
        this.unionId = onlineId;
        withH5SeatUrl = h5SeatUrl;
    }
}
