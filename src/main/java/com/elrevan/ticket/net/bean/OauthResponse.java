package com.elrevan.ticket.net.bean;

import com.pribero.sdk.build.UnProguardable;

/**
 * Answer of POST auth: the access token sent as the Token header and the token that renews it.
 */
public class OauthResponse implements UnProguardable {
    /**
     * The field names match the answer's JSON keys for Gson, so keep them spelled as they are.
     */
    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
