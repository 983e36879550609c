package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * A seat in the user's cart, as the seat requests return it.
 */
public class SelectedSeat implements Serializable {

    /**
     * Identifies the seat in the cart; seatName is only for display.
     */
    public String seatId;
    /**
     * Display name of the seat, e.g. row and column.
     */
    public String seatName;
    public String basisPriceId;
}
