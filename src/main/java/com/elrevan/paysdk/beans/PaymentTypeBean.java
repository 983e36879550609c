/*
 * Holds one payment type record and its HI cards. The four top-level values are fixed by the
 * constructor, while each Card is an open record of public fields.
 */
package com.elrevan.paysdk.beans;

import java.util.List;

public class PaymentTypeBean {
    private String id;
    private String appAccessId;
    private String paymentType;
    private List<Card> cards = null;

    public PaymentTypeBean(String id, String appAccessId, String paymentType, List<Card> cards) {
        this.id = id;
        this.appAccessId = appAccessId;
        this.paymentType = paymentType;
        this.cards = cards;
    }

    public String getAppAccessId() {
        return appAccessId;
    }

    public List<Card> getCards() {
        return cards;
    }

    public String getId() {
        return id;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public static class Card {
        public String title;
        public long time;
        public String batch_id;
        /**
         * HiCardsController tags each card row with this code and returns it as the selected type.
         */
        public String code;
        public String card_id;
        public String credit;
        public String custom_url;
        public long begin_timestamp;
        public long end_timestamp;
        public int cardstatus;
        public String description;
        public String batch_limit;
        /**
         * In hundredths: HiCardsController divides by 100, so 1250 shows as 12.5.
         */
        public int balance;
        public String prerogative;
    }
}
