package com.elrevan.ticket.hooker;

/**
 * The outcome of a hooker page: RESPONSE_SUCCEED when the page let the user go on (its "skip"
 * result), RESPONSE_FAILED otherwise.
 */
public class HookResultMessage {
    public static final int RESPONSE_SUCCEED = 1;
    public static final int RESPONSE_FAILED = 0;

    /**
     * Holds RESPONSE_SUCCEED or RESPONSE_FAILED. action and params are stored as given.
     */
    public int resultCode;
    public String action;
    public String[] params;

    public HookResultMessage(int resultCode, String action, String[] params) {
        this.resultCode = resultCode;
        this.action = action;
        this.params = params;
    }
}
