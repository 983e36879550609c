/*
 * Ad-slot response whose error string, when it is numeric, replaces the base status.
 */
package com.elrevan.ticket.net.bean;

import com.elrevan.ticket.business.data.Advertising;
import com.elrevan.ticket.net.BaseHttpResponse;

public class WYADBannerResponse extends BaseHttpResponse {
    public Advertising advertising;
    public String advertisingId;
    public String error;

    /**
     * Parses the error field: "404" gives 404. Null or non-numeric text makes parseInt throw, so
     * the method falls back to super.getStatus().
     */
    @Override
    public int getStatus() {
        int status;
        try{
            status = Integer.parseInt(error);
        }catch (Exception e){
            status = super.getStatus();
        }
        return status;
    }
}
