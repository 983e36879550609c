/*
 * Response to adding a seat. SeatData holds the seat's id and status, the user's selected seats,
 * and int endTime and totalAmount values. Both nested classes implement Serializable.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.SelectedSeat;

import java.io.Serializable;
import java.util.ArrayList;

public class CartAddSeatTicketResponse extends BaseShowResponse {
    public SeatData data;

    public static class SeatData implements Serializable{
        public SeatResult seat;
        public ArrayList<SelectedSeat> userSeats;
        public int endTime;
        public int totalAmount;
    }

    public static class SeatResult implements Serializable{
        public String seatId;
        public String status;
    }
}
