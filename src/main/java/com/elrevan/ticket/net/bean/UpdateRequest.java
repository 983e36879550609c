/*
 * Request with no fields of its own, carrying only what BaseCacheRequest sets up.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.net.BaseCacheRequest;

public class UpdateRequest extends BaseCacheRequest implements UnProguardable {

    public UpdateRequest() {
        super();
    }

}
