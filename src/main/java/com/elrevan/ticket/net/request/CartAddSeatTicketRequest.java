/*
 * Request to add one seat to the cart. The seat is identified by online, show, area and seat ids,
 * and the request also carries a withUserSeats flag.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;

public class CartAddSeatTicketRequest extends BaseShowRequest {
    String onlineId;
    String showId;
    String areaId;
    String seatId;
    boolean withUserSeats;

    /**
     * All five fields are set once here, and the class has no setters.
     */
    public CartAddSeatTicketRequest(String onlineId, String showId, String areaId, String seatId, boolean withUserSeats) {
        this.onlineId = onlineId;
        this.showId = showId;
        this.areaId = areaId;
        this.seatId = seatId;
        this.withUserSeats = withUserSeats;
    }
}
