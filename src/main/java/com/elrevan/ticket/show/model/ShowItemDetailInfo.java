package com.elrevan.ticket.show.model;

import java.io.Serializable;

/**
 * Detail of a show item. BaseActivity keeps it as JSON keyed by the item's onlineId.
 */
public class ShowItemDetailInfo implements Serializable {

    /**
     * The capital name matches the JSON key, which Gson takes from the field name.
     */
    public ItemDetalInfoItem ItemInfo;

    public static class ItemDetalInfoItem implements Serializable {
        /**
         * The key under which BaseActivity keeps this detail's JSON.
         */
        public String onlineId;
        public String itemId;
        public String itemTitleCN;
        public String itemTypeName;
        /**
         * Sale status, compared with ShowDetailActivity.ItemStatus indexes and sent as bookType.
         */
        public int itemStatus;
        /**
         * Most tickets per order, as text; empty or 0 means no limit.
         */
        public String orderBuyNum;
        public String venueName;
        public String venueAddress;
        /**
         * Venue location as "lat,lng".
         */
        public String venuePoint;
        /**
         * 1 when the item is sold from a seat map (screening, then area), else 0.
         */
        public int voteType;
        public String itemShowTime;
        public String priceinfo;
    }
}
