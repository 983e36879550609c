/*
 * Order creation response whose data payload is converted into a typed object on first use.
 */
package com.elrevan.ticket.net.request;

import com.google.gson.Gson;
import com.elrevan.ticket.net.BaseShowResponse;

public class CreateOrderResponse extends BaseShowResponse {
    private transient Data obData;

    public static class Data{

        public Integer code = 0;
        public String msg;
        public String orderNo;
        public boolean refreshUser;

        /**
         * True when code is null, 0 or 200; for example, a code of 500 gives false.
         */
        public boolean hiCardIsOk() {
            return code == null || code == 0 || code == 200;
        }
    }

    private Object data;

    /**
     * Serializes the untyped data back to JSON with Gson and parses it as Data once, caching the
     * result in obData. If the conversion throws, null is returned, and the next call tries again.
     */
    public Data getData(){
        if (obData == null && data != null) {
            try{
                Gson gson = new Gson();
                String content = gson.toJson(data);
                obData = gson.fromJson(content, Data.class);
            }catch (Exception e){
            }
        }
        return obData;
    }
}
