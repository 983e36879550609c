/*
 * Request with one field, mobileNo, which starts as an empty string rather than null.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.net.BaseCacheRequest;

public class MobileStatusRequest extends BaseCacheRequest implements UnProguardable {
    public String mobileNo = "";
}
