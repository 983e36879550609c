/*
 * Response that wraps a list of MyVideoButton entries in data.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.MyVideoButton;

import java.util.List;

public class MyVideoButtonResponse extends BaseShowResponse {
    public List<MyVideoButton> data;
}
