/*
 * Response whose data carries a trade number, which defaults to empty.
 */
package com.elrevan.paysdk.net.response;

public class AliPayResponse extends BaseResponse {

    public  AliParams data;

    public static class AliParams{
        public String tradeNo = "";
    }
}
