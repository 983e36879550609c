package com.elrevan.ticket.jsModules;

/**
 * State shared with the web pages: the user's "encrypt" login value that web URLs carry.
 */
public class HybridUtils {
    private static String encrypt = "";

    /**
     * Keeps the encrypt value web pages log the user in with; "" logs them out.
     */
    public static void setLoginInfo(String value) {
        encrypt = value == null ? "" : value;
    }

    public static String getEncrypt() {
        return encrypt;
    }
}
