/*
 * Response model whose data field is read into a WYUserInfo.
 */
package com.elrevan.ticket.net.request;

import com.pribero.sdk.login.WYUserInfo;
import com.elrevan.ticket.net.BaseShowResponse;

public class RegisterResponse extends BaseShowResponse {
    public WYUserInfo data;
}
