package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * Reply to creating a show order (v2/elrevan/user/order), read at the top level of the body.
 */
public class ShowCreateOrderResult implements Serializable {

    /**
     * Number of the order just created; null when the reply has no orderNo.
     */
    public String orderNo;
}
