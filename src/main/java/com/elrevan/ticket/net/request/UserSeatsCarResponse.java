/*
 * Response whose untyped data is converted on demand into UserSeatsCarInfo and cached in ojdata.
 */
package com.elrevan.ticket.net.request;

import com.google.gson.Gson;
import com.elrevan.ticket.business.data.UserSeatsCarInfo;

public class UserSeatsCarResponse {
    private Object data;

    public UserSeatsCarInfo getData() {
        // A failed conversion is swallowed and leaves ojdata null, so the next call tries again.
        if (ojdata == null && data != null) {
            try {
                Gson gson = new Gson();
                ojdata = gson.fromJson(gson.toJson(data), UserSeatsCarInfo.class);
            } catch (Exception e) {
            }
        }
        return ojdata;
    }

    public UserSeatsCarInfo ojdata;
}
