/*
 * Response that wraps a ShowConfirmationInfo object in its data field.
 */
package com.elrevan.ticket.net.request;

import com.elrevan.ticket.net.BaseShowResponse;
import com.elrevan.ticket.show.model.ShowConfirmationInfo;

public class CarConfirmationResponse extends BaseShowResponse {
    public ShowConfirmationInfo data;
}
