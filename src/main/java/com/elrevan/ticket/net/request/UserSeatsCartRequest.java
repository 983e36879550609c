/*
 * Request naming an online id, show and area. It is stamped with CommonUtil.getTimestamp() once at
 * construction, so the timestamp stays fixed for the instance's lifetime.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowRequest;
import com.elrevan.ticket.show.util.CommonUtil;

public class UserSeatsCartRequest extends BaseShowRequest {
    String showId;
    String onlineId;
    String areaId;
    String timestamp;

    public UserSeatsCartRequest(String onlineId,String showId,String areaId) {
        this.onlineId = onlineId;
        this.showId = showId;
        this.areaId = areaId;
        this.timestamp = CommonUtil.getTimestamp();
    }
}
