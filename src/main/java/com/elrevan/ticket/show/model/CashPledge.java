package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * A deposit note attached to a price (the params of ShowNonSeatInfo.Prices).
 */
public class CashPledge implements Serializable {

    /**
     * The note's text; the class holds nothing else about the deposit.
     */
    public String desc;
}
