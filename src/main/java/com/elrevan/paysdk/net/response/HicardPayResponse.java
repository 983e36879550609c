/*
 * Response whose data carries a mobile number, a card id and a transaction id, each defaulting to
 * empty.
 */
package com.elrevan.paysdk.net.response;

public class HicardPayResponse extends BaseResponse {
    public HicardParams data;

    public static class HicardParams {
        public String mobile = "";
        public String cardId = "";
        public String transactionId = "";
    }
}
