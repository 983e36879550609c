/*
 * Request for the seat data of one area of a show.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;
import com.elrevan.ticket.show.util.CommonUtil;

public class CartAreaSeatsRequest extends BaseShowRequest {
    String showId;
    String areaId;
    String timestamp;

    /**
     * timestamp is taken from CommonUtil.getTimestamp() when the object is built, so an instance
     * that is reused keeps its original time.
     */
    public CartAreaSeatsRequest(String onlineId, String showId, String areaId) {
        this.showId = showId;
        this.areaId = areaId;
        this.timestamp = CommonUtil.getTimestamp();
    }
}
