/*
 * Response that wraps a list of ShowSectionInfo entries in data.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowSectionInfo;

import java.util.List;

public class ItemSectionResponse extends BaseShowResponse {
    public List<ShowSectionInfo> data;
}
