/*
 * Response model carrying a list of ShowNonSeatInfo entries in its screeningsPrices field.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowNonSeatInfo;

import java.util.List;

public class NonSeatEventTimeResponse extends BaseShowResponse{
    public List<ShowNonSeatInfo> screeningsPrices;
}
