/*
 * Response model whose itemResult holds a page of ShowListItem entries, recommended items, a
 * ShowDay list and paging totals. The nested Data is Serializable.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowDay;
import com.elrevan.ticket.show.model.ShowListItem;

import java.io.Serializable;
import java.util.List;

public class ShowItemsResponse extends BaseShowResponse {
    public Data itemResult;

    public static class Data implements Serializable {
        /**
         * A fixed value keeps serialized Data readable across builds as long as it stays
         * unchanged.
         */
        public static final long serialVersionUID = 7624266480472140975L;
        public List<ShowListItem> items;
        public List<ShowListItem> recommend;
        public int totalItem;
        public int totalpage;
        public int searchTime;
        public List<ShowDay> dateCount;
        public int pagesize;
        public int curpage;
    }
}
