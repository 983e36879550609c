package com.elrevan.ticket.show.model;

import com.elrevan.ticket.business.pay.ICoupon;

import java.io.Serializable;
import java.util.List;

/**
 * The cart confirmation (v2/elrevan/cart/confirmation): the order to pay, the buyer, delivery,
 * freight and coupons. It comes as the data of CarConfirmationResponse, or as the whole body when
 * the payment screen asks for it itself; then code is the body's top-level code.
 */
public class ShowConfirmationInfo implements Serializable {

    public String code;
    public Order order;
    public User user;
    public Delivery delivery;
    public FreightInfo freightInfo;
    public Youhui youhui;
    /**
     * Non-zero when the order has a form to fill in.
     */
    public int hasForm;
    /**
     * Seconds left to pay.
     */
    public int endTime;

    /**
     * Success is code 200, written either as "200" or as "200.0". A null code is not success.
     */
    public boolean isAPISucess() {
        return "200".equals(code) || "200.0".equals(code);
    }

    public static class Order implements Serializable {
        /**
         * In cents.
         */
        public int totalAmount;
        public int ticketNum;
        /**
         * Names of the chosen seats; empty for tickets without seats.
         */
        public List<String> seats;
        /**
         * 0 no ID numbers, 1 required, any other value optional.
         */
        public int hasCertNo;
        /**
         * Tickets one ID number may cover.
         */
        public int idMaxNumber;
        public String itemTitle;
        public int noSeat;
        /**
         * Where self pick-up tickets are collected.
         */
        public String takeOutAddr;
        public String showId;
        public String showName;
        public String venueId;
        public String venueName;
    }

    public static class User implements Serializable {
        public String mobile;
        private ShowDeliveryAddressInfo address;

        /**
         * The user's default delivery address, or null.
         */
        public ShowDeliveryAddressInfo getAddress() {
            return address;
        }
    }

    public static class Delivery implements Serializable {
        /**
         * Offered delivery types: 1 ticket code, 2 self pick-up, 3 courier.
         */
        public List<Integer> deliveryTypes;
        /**
         * Uses the same codes as deliveryTypes.
         */
        public int defaultDeliveryType;
    }

    /**
     * Courier freight. Amounts are in cents; the getters give yuan as text, e.g. 1000 gives
     * "10.0".
     */
    public static class FreightInfo implements Serializable {
        /**
         * "Y" when freight is charged.
         */
        public String collectYn;
        /**
         * "Y" when freight is free from freePrice on (from any amount when freePrice is 0).
         */
        public String freeYn;
        public int price;
        public int freePrice;
        public String intro;

        public String getPrice() {
            // Dividing by 100f gives float text: 1000 gives "10.0" and 1050 gives "10.5", never a
            // bare "10".
            return String.valueOf(price / 100f);
        }

        public String getFreePrice() {
            return String.valueOf(freePrice / 100f);
        }

        public String getAbsPrice() {
            // The size of price, ignoring its sign: -500 gives "5.0".
            return String.valueOf(Math.abs(price) / 100f);
        }
    }

    public static class Youhui implements Serializable {
        /**
         * The coupons usable for this order.
         */
        public List<Bonu> Bonus;
    }

    /**
     * A coupon, or a Hi card (type 8) that the payment screen builds from the card list.
     */
    public static class Bonu implements ICoupon, Serializable {
        public String iBonusID;
        public String ruleName;
        /**
         * 8 marks a Hi card that the payment screen builds.
         */
        public int type;
        /**
         * Batch of a Hi card.
         */
        public String batch_id;
        public String hiCardCid;
        /**
         * Face value in cents.
         */
        public String iBonusPrice;
        /**
         * Amount taken off in yuan, as text; for a Hi card capped at the amount to pay.
         */
        public String iBonusName;
        public String richReminder;
        public String sDueTime;
        public int ruleType;

        @Override
        public String getId() {
            return iBonusID;
        }

        /**
         * Returns batch_id, which Hi cards carry.
         */
        public String getValueId() {
            return batch_id;
        }

        public String hiCardCid() {
            return hiCardCid;
        }

        @Override
        public String getName() {
            return ruleName;
        }

        @Override
        public String getPrice() {
            // Shows iBonusName, the amount taken off in yuan, not the face value iBonusPrice in
            // cents.
            return iBonusName;
        }

        @Override
        public String getDate() {
            return sDueTime;
        }

        @Override
        public String getViersion() {
            // Always "": the class keeps no version.
            return "";
        }

        @Override
        public String getRuleName() {
            return ruleName;
        }

        /**
         * 0, usable: only usable coupons and cards are listed.
         */
        @Override
        public int getStatus() {
            return 0;
        }
    }
}
