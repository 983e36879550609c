/*
 * Builds parameters for a discount lookup on one ticket line: the base parameters plus
 * tickets[0][num] and tickets[0][priceId]. The map is built on the first call and cached in
 * mParams.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

import java.util.Map;

public class TicketsDiscountRequest extends BaseShowRequest {
    String screening_id;
    String onlineId;
    String ticket_num;
    String price_id;

    public TicketsDiscountRequest(String onLineId,String screeningId,String priceId,String ticketNum ) {
        this.onlineId = onLineId;
        this.screening_id = screeningId;
        this.price_id = priceId;
        this.ticket_num = ticketNum;
    }
    @Override
    public Map toMap() {
        if (mParams == null) {
            android.support.v4.util.ArrayMap map = new android.support.v4.util.ArrayMap();
            map.putAll(super.toMap());
            // Only index 0 is written here, so one price and count pair is added.
            map.put("tickets[0][num]", ticket_num);
            map.put("tickets[0][priceId]", price_id);
            mParams = map;
        }
        return mParams;
    }
}
