// Stands in for the app's own URL router, src/main/java/com/elrevan/ticket/business/event/
// EventUrlHandler.java, while that first-commit file is still left out of the build (issue 6 brings
// it in): only the member the pay-success page calls. It routes nothing in the app, so every link
// opens in the web page screen. Delete this file when the real one compiles.
package com.elrevan.ticket.business.event;

import android.content.Context;

public class EventUrlHandler {

    /**
     * True when the link was handled by an in-app route; this stand-in has none.
     */
    public static boolean handleUrl(Context context, String strUrl) {
        return false;
    }
}
