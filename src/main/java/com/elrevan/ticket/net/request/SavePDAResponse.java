/*
 * Response model whose nested Data carries a single id string.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;

public class SavePDAResponse extends BaseShowResponse {
    public Data data;

    public static class Data {
        public String id;
    }
}
