/*
 * Request body for setting a new password for the user identified by opTK.
 */
package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;
import com.elrevan.ticket.business.login.RegUtils;
import com.elrevan.ticket.net.BaseCacheRequest;

public class SetNewPWDRequest extends BaseCacheRequest implements UnProguardable {

    public String password;

    public SetNewPWDRequest(String opTK, String newOne) {
        this.uid = opTK;
        // Only the encoded form of the new password is stored, never the plain text.
        this.password = RegUtils.encodePassword(newOne);
    }

}
