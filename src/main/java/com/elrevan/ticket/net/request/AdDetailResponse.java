/*
 * Response that describes one ad item. Every field arrives as a String, including the dates, sort
 * order, state and timestamps, so callers must parse numbers and dates themselves.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;

public class AdDetailResponse extends BaseShowResponse {
    public String pk_item_ad;
    public String title;
    public String url;
    public String desc;
    public String image;
    public String channel;
    public String online_id;
    public String sort;
    public String start_date;
    public String end_date;
    public String state;
    public String ctime;
    public String utime;
    public String button_copywriter;
    public String rule;
}
