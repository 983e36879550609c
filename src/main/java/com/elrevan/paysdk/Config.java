package com.elrevan.paysdk;

import android.content.Context;

import com.elrevan.paysdk.R;

/**
 * Addresses of the pay gateway. They hang off the base URL in the string resource api_base_url,
 * so a build points the SDK at its own gateway; init runs when an ElrevanPay is made.
 */
public class Config {

    public static String BASE_URL = "";
    /** The pay types the order may use, with the user's HI cards. */
    public static String PAYMENT_SUPPORT_URL = "";
    /** Places the payment and answers what the chosen pay type needs to finish it. */
    public static String PAY_URL = "";
    /** The web page that explains HI cards. */
    public static String HICARD_INTRODUCTION_URL = "";

    public static void init(Context context) {
        BASE_URL = context.getString(R.string.api_base_url);
        PAYMENT_SUPPORT_URL = BASE_URL + "v2/gateway/payment/support";
        PAY_URL = BASE_URL + "v2/gateway/payment/pay";
        HICARD_INTRODUCTION_URL = BASE_URL + "h5/hicard/introduction";
    }
}
