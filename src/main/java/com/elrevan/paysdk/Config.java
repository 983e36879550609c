package com.elrevan.paysdk;

import com.elrevan.ticket.net.show.AppNetConstant;

/**
 * Addresses the pay SDK opens: they lie on the app's backend (its string resource api_base_url).
 */
public class Config {
    /** The web page that explains HI cards. */
    public static final String HICARD_INTRODUCTION_URL = AppNetConstant.getBaseUrl() + "h5/hicard/introduction";
}
