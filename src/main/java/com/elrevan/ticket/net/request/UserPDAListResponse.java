/*
 * Response whose data arrives as an untyped object. It is converted lazily into an AddressList of
 * ShowDeliveryAddressInfo entries on the first getData call and cached.
 */
package com.elrevan.ticket.net.request;

import com.google.gson.Gson;
import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowDeliveryAddressInfo;

public class UserPDAListResponse extends BaseShowResponse {
    public Object data;

    public AddressList getData() {
        if (addressList == null && data != null) {
            try {
                // Round-trips data through JSON to bind it to AddressList. On any parse error
                // addressList stays null, and the next call tries again.
                Gson gson = new Gson();
                addressList = gson.fromJson(gson.toJson(data), AddressList.class);
            } catch (Exception e) {
            }
        }
        return addressList;
    }

    private transient AddressList addressList;

    public static class AddressList {
        public java.util.List<ShowDeliveryAddressInfo> passportDeliveryAddresss;
    }
}
